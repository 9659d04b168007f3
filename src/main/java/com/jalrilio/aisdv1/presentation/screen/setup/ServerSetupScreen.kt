package com.jalrilio.aisdv1.presentation.screen.setup

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.jalrilio.aisdv1.core.localization.R as LocalizationR
import com.jalrilio.aisdv1.domain.entity.ServerSource
import com.jalrilio.aisdv1.presentation.modal.download.DownloadDialog
import com.jalrilio.aisdv1.presentation.utils.koinViewModel

/** The names of the sources, in the order of [ServerSource]. */
private val sourceNames = ServerSource.entries.zip(
    listOf(
        LocalizationR.string.srv_type_own, LocalizationR.string.srv_type_swarm_ui, LocalizationR.string.srv_type_horde,
        LocalizationR.string.srv_type_hugging_face, LocalizationR.string.srv_type_open_ai,
        LocalizationR.string.srv_type_stability_ai, LocalizationR.string.srv_type_local,
        LocalizationR.string.srv_type_media_pipe,
    ),
)

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ServerSetupScreen() {
    val viewModel = koinViewModel<ServerSetupViewModel>()
    val state by viewModel.state.collectAsState()
    val edit = { change: (ServerSetupState) -> ServerSetupState -> viewModel.processIntent(ServerSetupIntent.Edit(change)) }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(stringResource(LocalizationR.string.title_server_setup), style = MaterialTheme.typography.headlineSmall)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            sourceNames.forEach { (source, name) ->
                FilterChip(
                    selected = state.source == source,
                    onClick = { viewModel.processIntent(ServerSetupIntent.SelectSource(source)) },
                    label = { Text(stringResource(name)) },
                )
            }
        }
        when (state.source) {
            ServerSource.AUTOMATIC1111, ServerSource.SWARM_UI -> {
                Field(state.url, LocalizationR.string.hint_server_url) { value -> edit { it.copy(url = value) } }
                if (state.source == ServerSource.AUTOMATIC1111) {
                    Field(state.login, LocalizationR.string.hint_login) { value -> edit { it.copy(login = value) } }
                    Field(state.password, LocalizationR.string.hint_password, PasswordVisualTransformation()) { value ->
                        edit { it.copy(password = value) }
                    }
                }
            }
            ServerSource.LOCAL, ServerSource.MEDIA_PIPE -> state.models.forEach { model ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(state.modelId == model.id, { edit { it.copy(modelId = model.id) } })
                    Text("${model.name} (${model.size})")
                }
            }
            else -> Field(state.apiKey, LocalizationR.string.hint_server_horde_api_key) { value -> edit { it.copy(apiKey = value) } }
        }
        state.error?.let { Text(stringResource(it), color = MaterialTheme.colorScheme.error) }
        Button({ viewModel.processIntent(ServerSetupIntent.Connect) }, enabled = !state.loading) {
            Text(stringResource(LocalizationR.string.action_connect))
        }
    }
    if (state.downloadDialog) {
        DownloadDialog(state.modelId, { edit { it.copy(downloadDialog = false) } }) { url ->
            viewModel.processIntent(ServerSetupIntent.Download(url))
        }
    }
}

@Composable
private fun Field(
    value: String,
    @StringRes label: Int,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onValueChange: (String) -> Unit,
) = OutlinedTextField(
    value, onValueChange, Modifier.fillMaxWidth(),
    label = { Text(stringResource(label)) }, singleLine = true, visualTransformation = visualTransformation,
)
