package com.jalrilio.aisdv1.presentation.screen.gallery.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilio.aisdv1.presentation.utils.koinViewModel
import org.koin.core.parameter.parametersOf
import com.jalrilio.aisdv1.core.localization.R as LocalizationR

private val tabs = listOf(
    LocalizationR.string.gallery_tab_image,
    LocalizationR.string.gallery_tab_original,
    LocalizationR.string.gallery_tab_info,
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GalleryDetailScreen(itemId: Long) {
    val viewModel = koinViewModel<GalleryDetailViewModel> { parametersOf(itemId) }
    val state by viewModel.state.collectAsState()
    var tab by remember { mutableIntStateOf(0) }
    val result = state.result ?: return
    Column {
        TopAppBar(
            title = { Text(result.prompt, maxLines = 1) },
            actions = {
                IconButton(onClick = { viewModel.processIntent(GalleryDetailIntent.SEND_TO_TXT2IMG) }) {
                    Icon(Icons.Default.Send, stringResource(LocalizationR.string.action_send_to_txt2img))
                }
                IconButton(onClick = { viewModel.processIntent(GalleryDetailIntent.DELETE) }) {
                    Icon(Icons.Default.Delete, stringResource(LocalizationR.string.action_delete_image))
                }
            },
        )
        TabRow(selectedTabIndex = tab) {
            tabs.forEachIndexed { index, label ->
                Tab(selected = index == tab, onClick = { tab = index }, text = { Text(stringResource(label)) })
            }
        }
        if (tab < 2) Image(state.images[tab].asImageBitmap(), stringResource(tabs[tab]), Modifier.fillMaxWidth())
        else Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
            listOf(
                LocalizationR.string.gallery_info_field_date to "${result.createdAt}",
                LocalizationR.string.gallery_info_field_prompt to result.prompt,
                LocalizationR.string.gallery_info_field_negative_prompt to result.negativePrompt,
                LocalizationR.string.gallery_info_field_size to "${result.width} x ${result.height}",
                LocalizationR.string.gallery_info_field_sampler to result.sampler,
                LocalizationR.string.gallery_info_field_sampling_steps to "${result.samplingSteps}",
                LocalizationR.string.gallery_info_field_cfg to "${result.cfgScale}",
                LocalizationR.string.gallery_info_field_seed to result.seed,
            ).forEach { (label, value) ->
                Text(stringResource(label), style = MaterialTheme.typography.labelMedium)
                Text(value, Modifier.padding(bottom = 8.dp))
            }
        }
    }
}
