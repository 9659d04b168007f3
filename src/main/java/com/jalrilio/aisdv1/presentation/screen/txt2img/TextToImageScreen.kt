/*
 * Renders the text-to-image form, the progress of a running generation and the last result,
 * forwarding every edit and button press to TextToImageViewModel as an intent. Each field change
 * sends a whole copied form, which the view model stores as it is. While generating, the generate
 * button is replaced by a cancel button, and Horde queue or local step progress shows when
 * present. After a result arrives, the image is decoded from Base64 and a save button shows until
 * the result is saved.
 */
package com.jalrilio.aisdv1.presentation.screen.txt2img

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilio.aisdv1.presentation.screen.txt2img.TextToImageIntent.*
import com.jalrilio.aisdv1.presentation.utils.koinViewModel
import com.jalrilio.aisdv1.presentation.widget.engine.*
import com.jalrilio.aisdv1.presentation.widget.toolbar.HomeTopBar
import com.jalrilio.aisdv1.core.localization.R as LocalizationR

@Composable
fun TextToImageScreen() {
    val viewModel = koinViewModel<TextToImageViewModel>()
    val state by viewModel.state.collectAsState()
    val form = state.form
    val update = { changed: TextToImageForm -> viewModel.processIntent(UpdateForm(changed)) }
    Column {
        HomeTopBar(
            stringResource(LocalizationR.string.home_tab_txt_to_img),
            onMenu = { viewModel.processIntent(OpenDrawer) },
        ) { EngineSelectionWidget() }
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
            Field(form.prompt, LocalizationR.string.hint_prompt) { update(form.copy(prompt = it)) }
            Field(form.negativePrompt, LocalizationR.string.hint_prompt_negative) { update(form.copy(negativePrompt = it)) }
            Row {
                Field(form.width, LocalizationR.string.width, Modifier.weight(1f)) { update(form.copy(width = it)) }
                Field(form.height, LocalizationR.string.height, Modifier.weight(1f)) { update(form.copy(height = it)) }
            }
            state.sizeError?.let { Text(stringResource(it), color = MaterialTheme.colorScheme.error) }
            Row {
                Field(form.steps, LocalizationR.string.hint_sampling_steps, Modifier.weight(1f)) { update(form.copy(steps = it)) }
                Field(form.cfgScale, LocalizationR.string.hint_cfg_scale, Modifier.weight(1f)) { update(form.copy(cfgScale = it)) }
            }
            Field(form.seed, LocalizationR.string.hint_seed) { update(form.copy(seed = it)) }
            // The sampler picker appears only when samplers were loaded, and the view model loads
            // them only for AUTOMATIC1111.
            if (state.samplers.isNotEmpty()) Choice(form.sampler, state.samplers) { update(form.copy(sampler = it)) }
            if (state.generating) {
                LinearProgressIndicator(Modifier.fillMaxWidth())
                state.hordeStatus?.let {
                    // queuePosition is optional, so only the wait time shows when it is null.
                    it.queuePosition?.let { queue -> Text(stringResource(LocalizationR.string.communicating_status_queue, queue)) }
                    Text(stringResource(LocalizationR.string.communicating_wait_time, it.waitTimeSeconds))
                }
                state.localStatus?.let { Text(stringResource(LocalizationR.string.communicating_status_steps, it.current, it.total)) }
                Action(LocalizationR.string.cancel) { viewModel.processIntent(Interrupt) }
            } else {
                Action(LocalizationR.string.action_generate) { viewModel.processIntent(Generate) }
            }
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            state.result?.let { result ->
                val bitmap = remember(result.image) {
                    Base64.decode(result.image, Base64.DEFAULT).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                }
                bitmap?.let { Image(it.asImageBitmap(), result.prompt, Modifier.fillMaxWidth()) }
                // With auto-save on, saved is already true when the result arrives, so the button
                // appears only for unsaved results.
                if (!state.saved) Action(LocalizationR.string.action_save) { viewModel.processIntent(Save) }
            }
        }
    }
}

@Composable
private fun Action(label: Int, onClick: () -> Unit) = Button(onClick) { Text(stringResource(label)) }

/**
 * Defaults to full width. Inside a Row, callers pass weight(1f) instead, so two fields split the
 * row equally.
 */
@Composable
private fun Field(value: String, label: Int, modifier: Modifier = Modifier.fillMaxWidth(), onChange: (String) -> Unit) =
    OutlinedTextField(value, onChange, modifier, label = { Text(stringResource(label)) })
