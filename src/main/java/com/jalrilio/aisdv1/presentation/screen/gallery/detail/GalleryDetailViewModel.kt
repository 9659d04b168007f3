package com.jalrilio.aisdv1.presentation.screen.gallery.detail

import android.graphics.Bitmap
import com.jalrilio.aisdv1.core.common.schedulers.SchedulersProvider
import com.jalrilio.aisdv1.core.imageprocessing.Base64ToBitmapConverter
import com.jalrilio.aisdv1.domain.entity.AiGenerationResult
import com.jalrilio.aisdv1.domain.usecase.gallery.DeleteGalleryItemUseCase
import com.jalrilio.aisdv1.domain.usecase.generation.GetGenerationResultUseCase
import com.jalrilio.aisdv1.presentation.core.GenerationFormUpdateEvent
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.android.core.mvi.*
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

/** The result with its image and original (broken-image art where it has none). */
data class GalleryDetailState(val result: AiGenerationResult? = null, val images: List<Bitmap> = emptyList()) :
    MviState

enum class GalleryDetailIntent : MviIntent { DELETE, SEND_TO_TXT2IMG }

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
        getGenerationResultUseCase(itemId)
            .flatMap { result ->
                Single.zip(base64ToBitmapConverter(result.image), base64ToBitmapConverter(result.inputImage)) { image, input ->
                    GalleryDetailState(result, listOf(image, input))
                }
            }
            .subscribeOn(schedulersProvider.io)
            .observeOn(schedulersProvider.ui)
            .subscribe({ loaded -> updateState { loaded } }, Timber::e)
            .addToDisposable()
    }

    override fun processIntent(intent: GalleryDetailIntent) = when (intent) {
        GalleryDetailIntent.DELETE -> deleteGalleryItemUseCase(itemId)
            .subscribeOn(schedulersProvider.io)
            .observeOn(schedulersProvider.ui)
            .subscribe(mainRouter::navigateBack, Timber::e)
            .addToDisposable().let { }
        GalleryDetailIntent.SEND_TO_TXT2IMG -> currentState.result?.let {
            generationFormUpdateEvent.update(it)
            mainRouter.navigateBack()
        } ?: Unit
    }
}
