package com.jalrilio.aisdv1.presentation.screen.gallery.detail

import android.graphics.Bitmap
import com.jalrilio.aisdv1.core.common.schedulers.SchedulersProvider
import com.jalrilio.aisdv1.core.imageprocessing.Base64ToBitmapConverter
import com.jalrilio.aisdv1.domain.entity.AiGenerationResult
import com.jalrilio.aisdv1.domain.usecase.gallery.DeleteGalleryItemUseCase
import com.jalrilio.aisdv1.domain.usecase.generation.GetGenerationResultUseCase
import com.jalrilio.aisdv1.presentation.core.GenerationFormUpdateEvent
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.android.core.mvi.EmptyEffect
import com.jalrilio.android.core.mvi.MviIntent
import com.jalrilio.android.core.mvi.MviState
import com.jalrilio.android.core.mvi.MviViewModel
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

enum class GalleryDetailTab { IMAGE, ORIGINAL, INFO }

data class GalleryDetailState(
    val tab: GalleryDetailTab = GalleryDetailTab.IMAGE,
    val result: AiGenerationResult? = null,
    val image: Bitmap? = null,
    val original: Bitmap? = null,
) : MviState

sealed interface GalleryDetailIntent : MviIntent {
    data class SelectTab(val tab: GalleryDetailTab) : GalleryDetailIntent
    data object Delete : GalleryDetailIntent
    data object SendToTxt2Img : GalleryDetailIntent
}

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
                base64ToBitmapConverter(result.image).flatMap { image ->
                    val loaded = GalleryDetailState(result = result, image = image)
                    if (result.inputImage.isBlank()) Single.just(loaded)
                    else base64ToBitmapConverter(result.inputImage).map { loaded.copy(original = it) }
                }
            }
            .subscribeOn(schedulersProvider.io)
            .observeOn(schedulersProvider.ui)
            .subscribe({ loaded -> updateState { loaded.copy(tab = it.tab) } }, Timber::e)
            .addToDisposable()
    }

    override fun processIntent(intent: GalleryDetailIntent) = when (intent) {
        is GalleryDetailIntent.SelectTab -> updateState { it.copy(tab = intent.tab) }
        GalleryDetailIntent.Delete -> {
            deleteGalleryItemUseCase(itemId)
                .subscribeOn(schedulersProvider.io)
                .observeOn(schedulersProvider.ui)
                .subscribe(mainRouter::navigateBack, Timber::e)
                .addToDisposable()
            Unit
        }
        GalleryDetailIntent.SendToTxt2Img -> currentState.result?.let {
            generationFormUpdateEvent.update(it)
            mainRouter.navigateBack()
        } ?: Unit
    }
}
