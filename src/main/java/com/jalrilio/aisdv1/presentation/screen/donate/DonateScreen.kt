/*
 * Shows a button that opens the donation link, a thanks title, and the supporter list from
 * DonateViewModel. State is collected from the ViewModel's flow, so each fetch result recomposes
 * the column. A null list means the fetch failed: the list is replaced by an error line and a
 * retry button that sends RETRY.
 */
package com.jalrilio.aisdv1.presentation.screen.donate

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import com.jalrilio.aisdv1.app.BuildConfig
import com.jalrilio.aisdv1.presentation.screen.debug.ScreenTitle
import com.jalrilio.aisdv1.presentation.utils.koinViewModel
import com.jalrilio.aisdv1.core.localization.R as LocalizationR

@Composable
fun DonateScreen() {
    val viewModel = koinViewModel<DonateViewModel>()
    val state = viewModel.state.collectAsState().value
    val uriHandler = LocalUriHandler.current
    Column(Modifier.verticalScroll(rememberScrollState())) {
        Button(onClick = { uriHandler.openUri(BuildConfig.DONATE_URL) }) {
            Text(stringResource(LocalizationR.string.settings_item_donate))
        }
        ScreenTitle(LocalizationR.string.donate_title_thanks)
        // Only null counts as an error. The default empty list, set while a fetch runs, shows
        // nothing here.
        if (state.supporters == null) {
            Text(stringResource(LocalizationR.string.error_generic))
            Button(onClick = { viewModel.processIntent(DonateIntent.RETRY) }) {
                Text(stringResource(LocalizationR.string.retry))
            }
        }
        state.supporters?.forEach { ListItem({ Text(it.name) }, supportingContent = { Text(it.message) }) }
    }
}
