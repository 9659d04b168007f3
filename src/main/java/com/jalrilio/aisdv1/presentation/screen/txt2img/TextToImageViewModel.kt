/*
 * Holds the text-to-image form and runs a generation from it. A foreground run tracks progress and
 * the result; otherwise a payload is handed to the background task manager. At construction the
 * view model subscribes to sampler loading (AUTOMATIC1111 only), to the Horde and local progress
 * streams, and to form updates pushed from elsewhere. All of these go through show, which delivers
 * on the ui scheduler and merges each value into the state. A foreground run holds a wake lock
 * until its stream ends, and either saves the first result to the gallery or caches it, following
 * the auto-save preference.
 */
package com.jalrilio.aisdv1.presentation.screen.txt2img

import com.jalrilio.aisdv1.core.common.appbuild.BuildInfoProvider
import com.jalrilio.aisdv1.core.common.schedulers.*
import com.jalrilio.aisdv1.core.notification.PushNotificationManager
import com.jalrilio.aisdv1.core.validation.dimension.DimensionValidator
import com.jalrilio.aisdv1.domain.entity.*
import com.jalrilio.aisdv1.domain.feature.work.*
import com.jalrilio.aisdv1.domain.interactor.wakelock.WakeLockInterActor
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.usecase.caching.SaveLastResultToCacheUseCase
import com.jalrilio.aisdv1.domain.usecase.generation.*
import com.jalrilio.aisdv1.domain.usecase.sdsampler.GetStableDiffusionSamplersUseCase
import com.jalrilio.aisdv1.presentation.core.GenerationFormUpdateEvent
import com.jalrilio.aisdv1.presentation.navigation.router.drawer.DrawerRouter
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.aisdv1.presentation.screen.txt2img.TextToImageIntent.*
import com.jalrilio.android.core.mvi.*
import io.reactivex.rxjava3.core.*
import timber.log.Timber

/**
 * Every field is a string so the form can hold any typed text; values are parsed only when
 * generating. The defaults are 512x512, 20 steps and CFG 7.
 */
data class TextToImageForm(
    val prompt: String = "",
    val negativePrompt: String = "",
    val width: String = "512",
    val height: String = "512",
    val steps: String = "20",
    val cfgScale: String = "7",
    val sampler: String = "",
    val seed: String = "",
)

/**
 * sizeError is a string resource id from the dimension validator, while error is raw text taken
 * from the failing throwable.
 */
data class TextToImageState(
    val form: TextToImageForm = TextToImageForm(),
    val samplers: List<String> = emptyList(),
    val sizeError: Int? = null,
    val generating: Boolean = false,
    val hordeStatus: HordeProcessStatus? = null,
    val localStatus: LocalDiffusionStatus? = null,
    val result: AiGenerationResult? = null,
    val saved: Boolean = false,
    val error: String? = null,
) : MviState

sealed interface TextToImageIntent : MviIntent {
    data class UpdateForm(val form: TextToImageForm) : TextToImageIntent
    data object Generate : TextToImageIntent
    data object Interrupt : TextToImageIntent
    data object Save : TextToImageIntent
    data object OpenDrawer : TextToImageIntent
}

class TextToImageViewModel(
    dispatchersProvider: DispatchersProvider,
    generationFormUpdateEvent: GenerationFormUpdateEvent,
    getSamplersUseCase: GetStableDiffusionSamplersUseCase,
    observeHordeProcessStatusUseCase: ObserveHordeProcessStatusUseCase,
    observeLocalProcessStatusUseCase: ObserveLocalDiffusionProcessStatusUseCase,
    private val saveLastResultToCacheUseCase: SaveLastResultToCacheUseCase,
    private val saveMemCacheToGalleryUseCase: SaveGenerationResultUseCase,
    private val interruptGenerationUseCase: InterruptGenerationUseCase,
    mainRouter: MainRouter,
    private val drawerRouter: DrawerRouter,
    private val dimensionValidator: DimensionValidator,
    private val textToImageUseCase: TextToImageUseCase,
    private val schedulersProvider: SchedulersProvider,
    private val preferenceManager: PreferenceManager,
    pushNotificationManager: PushNotificationManager,
    private val wakeLockInterActor: WakeLockInterActor,
    private val backgroundTaskManager: BackgroundTaskManager,
    backgroundWorkObserver: BackgroundWorkObserver,
    buildInfoProvider: BuildInfoProvider,
) : MviViewModel<TextToImageState, TextToImageIntent, EmptyEffect>(TextToImageState()) {

    init {
        // The source is read once here, so the sampler list does not follow later source changes.
        if (preferenceManager.source == ServerSource.AUTOMATIC1111) {
            // When samplers arrive, the form's sampler is set to the first one, or to empty when
            // the list is empty.
            getSamplersUseCase().subscribeOn(schedulersProvider.io).toFlowable().show { state, samplers ->
                state.copy(samplers = samplers, form = state.form.copy(sampler = samplers.firstOrNull().orEmpty()))
            }
        }
        observeHordeProcessStatusUseCase().show { state, status -> state.copy(hordeStatus = status) }
        observeLocalProcessStatusUseCase().show { state, status -> state.copy(localStatus = status) }
        // A pushed form replaces the whole form. The constructor fills prompt, negative prompt and
        // size, and the copy fills the rest, with numbers turned into strings; for example, width
        // 768 becomes "768".
        generationFormUpdateEvent.observeTxt2ImgForm().show { state, r ->
            val form = TextToImageForm(r.prompt, r.negativePrompt, "${r.width}", "${r.height}")
            state.copy(form = form.copy(steps = "${r.samplingSteps}", cfgScale = "${r.cfgScale}", sampler = r.sampler, seed = r.seed))
        }
    }

    /**
     * show has no subscribeOn, so each caller decides where its source runs and only delivery
     * moves to ui. An error is logged and ends that stream.
     */
    private fun <T : Any> Flowable<T>.show(change: (TextToImageState, T) -> TextToImageState) = observeOn(schedulersProvider.ui)
        .subscribe({ value -> updateState { change(it, value) } }, Timber::e)
        .addToDisposable()

    override fun processIntent(intent: TextToImageIntent) {
        when (intent) {
            is UpdateForm -> updateState { it.copy(form = intent.form) }
            Generate -> generate()
            // The interrupt's own completion is ignored; the running generation's stream reports
            // how it ends.
            Interrupt -> interruptGenerationUseCase()
                .subscribeOn(schedulersProvider.io)
                .subscribe({}, Timber::e)
                .addToDisposable()
            // Does nothing when there is no result yet. saved becomes true only after the gallery
            // save completes.
            Save -> currentState.result?.let(saveMemCacheToGalleryUseCase::invoke)
                ?.subscribeOn(schedulersProvider.io)
                ?.observeOn(schedulersProvider.ui)
                ?.subscribe({ updateState { it.copy(saved = true) } }, Timber::e)
                ?.addToDisposable()
            OpenDrawer -> drawerRouter.openDrawer()
        }
    }

    private fun generate() {
        val form = currentState.form
        // Width is checked first, and the height's error is used only when width is valid, so at
        // most one message shows.
        val sizeError = dimensionValidator(form.width) ?: dimensionValidator(form.height)
        // Old errors are cleared before the outcome is known, so a corrected size also removes its
        // previous message.
        updateState { it.copy(sizeError = sizeError, error = null) }
        if (sizeError != null) return
        // Steps and CFG fall back to 20 and 7 when they cannot be parsed; for example, steps "abc"
        // becomes 20. Width and height use toInt, and this line is reached only when the validator
        // returned null for both.
        val payload = TextToImagePayload(
            form.prompt, form.negativePrompt, form.steps.toIntOrNull() ?: 20, form.cfgScale.toFloatOrNull() ?: 7f,
            form.width.toInt(), form.height.toInt(), seed = form.seed, sampler = form.sampler,
        )
        // Background mode stops here: no progress state is shown and no wake lock is taken,
        // because the scheduled task takes over.
        if (preferenceManager.backgroundGeneration) return backgroundTaskManager.scheduleTextToImageTask(payload)
        val autoSave = preferenceManager.autoSaveAiResults
        // Clears the previous run's Horde and local status, so stale progress is not shown.
        updateState { it.copy(generating = true, hordeStatus = null, localStatus = null) }
        wakeLockInterActor.acquireWakelockUseCase()
        textToImageUseCase(payload)
            .flatMap { results ->
                val result = results.first()
                // With auto-save, the result goes to the gallery and saved starts true. Otherwise
                // it is written to the cache and the save button appears.
                if (autoSave) saveMemCacheToGalleryUseCase(result).toSingleDefault(result)
                else Single.fromCallable { saveLastResultToCacheUseCase(result) }.map { result }
            }
            .subscribeOn(schedulersProvider.io)
            .observeOn(schedulersProvider.ui)
            .doFinally { wakeLockInterActor.releaseWakeLockUseCase() }
            .subscribe(
                { result -> updateState { it.copy(generating = false, result = result, saved = autoSave) } },
                { error -> updateState { it.copy(generating = false, error = error.message ?: "$error") } },
            )
            .addToDisposable()
    }
}
