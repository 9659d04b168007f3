/*
 * Shows one saved generation result with three tabs: the generated image, the input image, and a
 * list of its settings. GalleryDetailViewModel loads the result by id, decodes both base64 images
 * into bitmaps, and publishes everything as one state, so nothing is drawn until both images are
 * ready. The top bar's actions go through processIntent. Delete removes the item and goes back
 * once the delete completes. Send hands the result to GenerationFormUpdateEvent and goes back at
 * once.
 */
package com.jalrilio.aisdv1.presentation.screen.gallery.detail

import android.graphics.Bitmap
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilio.aisdv1.core.common.schedulers.SchedulersProvider
import com.jalrilio.aisdv1.core.imageprocessing.Base64ToBitmapConverter
import com.jalrilio.aisdv1.domain.entity.AiGenerationResult
import com.jalrilio.aisdv1.domain.usecase.gallery.DeleteGalleryItemUseCase
import com.jalrilio.aisdv1.domain.usecase.generation.GetGenerationResultUseCase
import com.jalrilio.aisdv1.presentation.core.GenerationFormUpdateEvent
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.aisdv1.presentation.utils.koinViewModel
import com.jalrilio.android.core.mvi.*
import io.reactivex.rxjava3.core.Single
import org.koin.core.parameter.parametersOf
import timber.log.Timber
import com.jalrilio.aisdv1.core.localization.R as LocalizationR

/** The result with its image and its original (broken-image art where it has none). */
data class GalleryDetailState(val result: AiGenerationResult? = null, val images: List<Bitmap> = emptyList()) :
    MviState

enum class GalleryDetailIntent : MviIntent { DELETE, SEND_TO_TXT2IMG }

/**
 * itemId is supplied by the screen through Koin's parametersOf.
 */
class GalleryDetailViewModel(
    private val itemId: Long,
    getGenerationResultUseCase: GetGenerationResultUseCase,
    private val deleteGalleryItemUseCase: DeleteGalleryItemUseCase,
    base64ToBitmapConverter: Base64ToBitmapConverter,
    private val generationFormUpdateEvent: GenerationFormUpdateEvent,
    private val mainRouter: MainRouter,
    private val schedulersProvider: SchedulersProvider,
) : MviViewModel<GalleryDetailState, GalleryDetailIntent, EmptyEffect>(GalleryDetailState()) {

    init {
        // Single.zip waits for both decodes and fails if either one fails. A failure is only
        // logged and the default state with a null result remains, so the screen stays blank.
        getGenerationResultUseCase(itemId)
            .flatMap { result ->
                Single.zip(base64ToBitmapConverter(result.image), base64ToBitmapConverter(result.inputImage)) {
                    // images keeps a fixed order, with the generated image at 0 and the input
                    // image at 1; the screen indexes it by tab number.
                    image, original -> GalleryDetailState(result, listOf(image, original))
                }
            }
            .subscribeOn(schedulersProvider.io)
            .observeOn(schedulersProvider.ui)
            .subscribe({ loaded -> updateState { loaded } }, Timber::e)
            .addToDisposable()
    }

    override fun processIntent(intent: GalleryDetailIntent) {
        // Intents sent before the result has loaded are dropped.
        val result = currentState.result ?: return
        // Any intent other than DELETE is handled as SEND_TO_TXT2IMG. For DELETE, navigation back
        // runs only when the delete completes; a failed delete is logged and the screen stays
        // open.
        if (intent == GalleryDetailIntent.DELETE) deleteGalleryItemUseCase(itemId)
            .subscribeOn(schedulersProvider.io)
            .observeOn(schedulersProvider.ui)
            .subscribe(mainRouter::navigateBack, Timber::e)
            .addToDisposable()
        else {
            // HomeNavigationViewModel listens on this event's txt2img stream and switches the home
            // screen to the txt2img tab.
            generationFormUpdateEvent.update(result)
            mainRouter.navigateBack()
        }
    }
}

/**
 * Tab order matters: indexes 0 and 1 match the images list, and 2 is the info tab.
 */
private val tabs = listOf(
    LocalizationR.string.gallery_tab_image,
    LocalizationR.string.gallery_tab_original,
    LocalizationR.string.gallery_tab_info,
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GalleryDetailScreen(itemId: Long) {
    val viewModel = koinViewModel<GalleryDetailViewModel> { parametersOf(itemId) }
    // Nothing is drawn, not even the top bar, until the result has loaded.
    val result = viewModel.state.collectAsState().value.result ?: return
    // The selected tab is held in the composable, not the ViewModel, so it resets to the image tab
    // when this screen leaves composition.
    var tab by remember { mutableIntStateOf(0) }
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
                Tab(index == tab, onClick = { tab = index }, text = { Text(stringResource(label)) })
            }
        }
        // tab < 2 picks a bitmap by the same index; for example, tab 1 draws images[1], the input
        // image. The tab title also serves as the image description.
        if (tab < 2) {
            Image(viewModel.state.value.images[tab].asImageBitmap(), stringResource(tabs[tab]), Modifier.fillMaxWidth())
        } else Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
            // Each pair is a label resource and a string that is already formatted. For example, a
            // 512 by 768 result shows its size as "512 x 768".
            listOf(
                LocalizationR.string.gallery_info_field_prompt to result.prompt,
                LocalizationR.string.gallery_info_field_negative_prompt to result.negativePrompt,
                LocalizationR.string.gallery_info_field_size to "${result.width} x ${result.height}",
                LocalizationR.string.gallery_info_field_sampler to result.sampler,
                LocalizationR.string.gallery_info_field_sampling_steps to "${result.samplingSteps}",
                LocalizationR.string.gallery_info_field_seed to result.seed,
            ).forEach { (label, value) ->
                Text(stringResource(label), style = MaterialTheme.typography.labelMedium)
                Text(value, Modifier.padding(bottom = 8.dp))
            }
        }
    }
}
