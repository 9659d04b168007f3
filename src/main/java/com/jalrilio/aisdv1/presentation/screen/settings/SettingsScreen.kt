/*
 * Lays out the settings list from SettingsViewModel's state and sends every tap back as a
 * SettingsIntent. Which rows appear depends on the state: the model picker and model list only for
 * the AUTOMATIC1111 source, the credits row only for STABILITY_AI, and the debug entry only in
 * developer mode. Rows are built with the private Item helper, which shows either a value line or
 * a switch.
 */
package com.jalrilio.aisdv1.presentation.screen.settings

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jalrilio.aisdv1.domain.entity.ServerSource
import com.jalrilio.aisdv1.presentation.screen.settings.SettingsIntent.Action
import com.jalrilio.aisdv1.presentation.utils.koinViewModel
import com.jalrilio.aisdv1.presentation.widget.toolbar.HomeTopBar
import com.jalrilio.aisdv1.core.localization.R as LocalizationR

@Composable
fun SettingsScreen() {
    val viewModel = koinViewModel<SettingsViewModel>()
    val state by viewModel.state.collectAsState()
    val intent = viewModel::processIntent
    Column {
        HomeTopBar(stringResource(LocalizationR.string.home_tab_settings), onMenu = { intent(Action.OPEN_DRAWER) })
        Column(Modifier.verticalScroll(rememberScrollState())) {
            Item(LocalizationR.string.settings_item_source, state.source.name)
            if (state.source == ServerSource.AUTOMATIC1111) {
                Item(LocalizationR.string.settings_item_sd_model, state.sdModel) { intent(Action.PICK_MODEL) }
                // Each entry pairs a model with whether it is selected. Tapping the row selects
                // the model by title; the radio button has no handler of its own, so the row takes
                // the click.
                state.models.forEach { (model, selected) ->
                    ListItem(
                        headlineContent = { Text(model.title) },
                        modifier = Modifier.clickable { intent(SettingsIntent.SelectModel(model.title)) },
                        leadingContent = { RadioButton(selected, null) },
                    )
                }
            }
            if (state.source == ServerSource.STABILITY_AI) {
                // A null credit count is shown as an ellipsis.
                Item(LocalizationR.string.settings_item_stability_ai_credits, state.credits?.toString() ?: "…")
            }
            Item(LocalizationR.string.settings_item_clear_cache) { intent(Action.CLEAR_CACHE) }
            // Only each entry's first component, the title, is used here. The index ties the row
            // to the value at the same position in state.switches and to the Toggle intent.
            SETTINGS_SWITCHES.forEachIndexed { index, (title) ->
                Item(title, checked = state.switches[index]) { intent(SettingsIntent.Toggle(index)) }
            }
            Item(LocalizationR.string.settings_item_donate) { intent(Action.DONATE) }
            Item(LocalizationR.string.settings_item_config) { intent(Action.CONFIGURATION) }
            Item(LocalizationR.string.version, state.version) { intent(Action.VERSION) }
            if (state.developerMode) Item(LocalizationR.string.title_debug_menu) { intent(Action.DEBUG_MENU) }
        }
    }
}

/** A switch when [checked] is given, else [value] under the title. */
@Composable
private fun Item(title: Int, value: String? = null, checked: Boolean? = null, onClick: () -> Unit = {}) = ListItem(
    headlineContent = { Text(stringResource(title)) },
    modifier = if (checked == null) Modifier.clickable(onClick = onClick) else Modifier.toggleable(checked) { onClick() },
    supportingContent = value?.let { { Text(it) } },
    trailingContent = checked?.let { { Switch(it, null) } },
)
