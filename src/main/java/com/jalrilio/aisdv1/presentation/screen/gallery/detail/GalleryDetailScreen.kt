package com.jalrilio.aisdv1.presentation.screen.gallery.detail

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilio.aisdv1.presentation.utils.koinViewModel
import org.koin.core.parameter.parametersOf
import com.jalrilio.aisdv1.core.localization.R as LocalizationR

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GalleryDetailScreen(itemId: Long) {
    val viewModel = koinViewModel<GalleryDetailViewModel> { parametersOf(itemId) }
    val state by viewModel.state.collectAsState()
    val result = state.result ?: return
    Column {
        TopAppBar(
            title = { Text(stringResource(LocalizationR.string.title_gallery_details)) },
            actions = {
                IconButton(onClick = { viewModel.processIntent(GalleryDetailIntent.SendToTxt2Img) }) {
                    Icon(Icons.Default.Send, stringResource(LocalizationR.string.action_send_to_txt2img))
                }
                IconButton(onClick = { viewModel.processIntent(GalleryDetailIntent.Delete) }) {
                    Icon(Icons.Default.Delete, stringResource(LocalizationR.string.action_delete_image))
                }
            },
        )
        val tabs = GalleryDetailTab.entries.filter { it != GalleryDetailTab.ORIGINAL || state.original != null }
        TabRow(selectedTabIndex = tabs.indexOf(state.tab)) {
            tabs.forEach { tab ->
                Tab(
                    selected = tab == state.tab,
                    onClick = { viewModel.processIntent(GalleryDetailIntent.SelectTab(tab)) },
                    text = {
                        Text(stringResource(when (tab) {
                            GalleryDetailTab.IMAGE -> LocalizationR.string.gallery_tab_image
                            GalleryDetailTab.ORIGINAL -> LocalizationR.string.gallery_tab_original
                            GalleryDetailTab.INFO -> LocalizationR.string.gallery_tab_info
                        }))
                    },
                )
            }
        }
        when (state.tab) {
            GalleryDetailTab.IMAGE -> Picture(state.image, result.prompt)
            GalleryDetailTab.ORIGINAL -> Picture(state.original, result.prompt)
            GalleryDetailTab.INFO -> Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
                listOf(
                    LocalizationR.string.gallery_info_field_date to result.createdAt.toString(),
                    LocalizationR.string.gallery_info_field_type to result.type.name,
                    LocalizationR.string.gallery_info_field_prompt to result.prompt,
                    LocalizationR.string.gallery_info_field_negative_prompt to result.negativePrompt,
                    LocalizationR.string.gallery_info_field_size to "${result.width} x ${result.height}",
                    LocalizationR.string.gallery_info_field_sampling_steps to "${result.samplingSteps}",
                    LocalizationR.string.gallery_info_field_cfg to "${result.cfgScale}",
                    LocalizationR.string.gallery_info_field_restore_faces to "${result.restoreFaces}",
                    LocalizationR.string.gallery_info_field_sampler to result.sampler,
                    LocalizationR.string.gallery_info_field_seed to result.seed,
                    LocalizationR.string.gallery_info_field_sub_seed to result.subSeed,
                    LocalizationR.string.gallery_info_field_sub_seed_strength to "${result.subSeedStrength}",
                    LocalizationR.string.gallery_info_field_denoising_strength to "${result.denoisingStrength}",
                ).forEach { (label, value) ->
                    Text(stringResource(label), style = MaterialTheme.typography.labelMedium)
                    Text(value, Modifier.padding(bottom = 8.dp))
                }
            }
        }
    }
}

@Composable
private fun Picture(bitmap: Bitmap?, description: String) = bitmap?.let {
    Image(it.asImageBitmap(), description, Modifier.fillMaxWidth())
}
