/*
 * Draws the drawer's single entry, a web UI item with a home icon, and forwards its click to
 * DrawerViewModel as OPEN_WEB_UI.
 */
package com.jalrilio.aisdv1.presentation.screen.drawer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalrilio.aisdv1.presentation.utils.koinViewModel
import com.jalrilio.aisdv1.core.localization.R as LocalizationR

@Composable
fun DrawerScreen() {
    val viewModel = koinViewModel<DrawerViewModel>()
    // selected is fixed to false, so the item never highlights. The icon has no content
    // description because the label text already names the item.
    NavigationDrawerItem(
        label = { Text(stringResource(LocalizationR.string.drawer_web_ui)) },
        icon = { Icon(Icons.Default.Home, contentDescription = null) },
        selected = false,
        onClick = { viewModel.processIntent(DrawerIntent.OPEN_WEB_UI) },
    )
}
