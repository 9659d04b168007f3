/*
 * Shows the developer menu: a title, then one row per debug action. Tapping a row sends its intent
 * to DebugMenuViewModel.
 */
package com.jalrilio.aisdv1.presentation.screen.debug

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilio.aisdv1.presentation.utils.koinViewModel
import com.jalrilio.aisdv1.core.localization.R as LocalizationR

@Composable
fun DebugMenuScreen() {
    val viewModel = koinViewModel<DebugMenuViewModel>()
    Column {
        ScreenTitle(LocalizationR.string.title_debug_menu)
        // Each pair maps a label resource to the intent its row sends. mapOf keeps insertion
        // order, so the rows appear in this order.
        mapOf(
            LocalizationR.string.debug_action_bad_base64 to DebugMenuIntent.INSERT_BAD_BASE64,
            LocalizationR.string.debug_action_logger to DebugMenuIntent.OPEN_LOGGER,
        ).forEach { (label, intent) ->
            ListItem({ Text(stringResource(label)) }, Modifier.clickable { viewModel.processIntent(intent) })
        }
    }
}

/** The title line of the screens that are not home tabs. */
@Composable
fun ScreenTitle(text: Int) =
    Text(stringResource(text), Modifier.padding(16.dp), style = MaterialTheme.typography.titleLarge)
