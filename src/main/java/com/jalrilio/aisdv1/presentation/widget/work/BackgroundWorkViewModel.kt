/*
 * Supplies the background-work widget from three Rx subscriptions on BackgroundWorkObserver, all
 * updating one state. observeRunning sets the running flag. A successful result is decoded from
 * base64 into a Bitmap on the io scheduler, and an error result clears the image. Every state
 * change is applied on the ui scheduler, and all subscriptions are disposed together when the view
 * model is cleared.
 */
package com.jalrilio.aisdv1.presentation.widget.work

import android.graphics.Bitmap
import com.jalrilio.aisdv1.core.common.schedulers.*
import com.jalrilio.aisdv1.core.imageprocessing.Base64ToBitmapConverter
import com.jalrilio.aisdv1.domain.feature.work.*
import com.jalrilio.android.core.mvi.*
import timber.log.Timber

/**
 * Both fields start empty, so the widget stays hidden until work starts or an image arrives.
 */
data class BackgroundWorkState(val running: Boolean = false, val image: Bitmap? = null) : MviState

/** Whether background generation runs, and the image it last made. */
class BackgroundWorkViewModel(
    dispatchersProvider: DispatchersProvider,
    backgroundWorkObserver: BackgroundWorkObserver,
    schedulersProvider: SchedulersProvider,
    base64ToBitmapConverter: Base64ToBitmapConverter,
) : MviViewModel<BackgroundWorkState, EmptyIntent, EmptyEffect>(BackgroundWorkState()) {

    init {
        backgroundWorkObserver.observeRunning()
            .observeOn(schedulersProvider.ui)
            .subscribe { running -> updateState { it.copy(running = running) } }
            .addToDisposable()
        // concatMapSingle decodes one success at a time and in arrival order, so an older image
        // can never replace a newer one. Only the first result's image is used.
        backgroundWorkObserver.observeResult()
            .ofType(BackgroundWorkResult.Success::class.java)
            .concatMapSingle { base64ToBitmapConverter(it.results.first().image).subscribeOn(schedulersProvider.io) }
            .observeOn(schedulersProvider.ui)
            .subscribe({ image -> updateState { it.copy(image = image) } }, Timber::e)
            .addToDisposable()
        // A failed generation leaves no image to show as finished.
        backgroundWorkObserver.observeResult()
            .ofType(BackgroundWorkResult.Error::class.java)
            .observeOn(schedulersProvider.ui)
            .subscribe { updateState { it.copy(image = null) } }
            .addToDisposable()
    }
}
