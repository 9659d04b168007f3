/*
 * Backs the engine selection widget. It lists the AUTOMATIC1111 models by title, marks the
 * selected one, and reloads whenever the selected-model preference changes. Choosing a model
 * selects it and then reloads, so the marked entry always comes from the fresh list. Every load
 * runs on io, lands on ui, replaces the state whole and logs failures through
 * EngineSelectionErrorLogger.
 */
package com.jalrilio.aisdv1.presentation.widget.engine

import com.jalrilio.aisdv1.core.common.schedulers.SchedulersProvider
import com.jalrilio.aisdv1.domain.entity.*
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.usecase.sdmodel.*
import com.jalrilio.android.core.mvi.*
import io.reactivex.rxjava3.core.Single

data class EngineSelectionState(val models: List<String> = emptyList(), val selected: String = "") : MviState

data class EngineSelectionIntent(val model: String) : MviIntent

/** The models of a source that has a list (AUTOMATIC1111) and the selected one. */
class EngineSelectionViewModel(
    preferenceManager: PreferenceManager,
    private val getStableDiffusionModelsUseCase: GetStableDiffusionModelsUseCase,
    private val selectStableDiffusionModelUseCase: SelectStableDiffusionModelUseCase,
    private val schedulersProvider: SchedulersProvider,
) : MviViewModel<EngineSelectionState, EngineSelectionIntent, EmptyEffect>(EngineSelectionState()) {

    init {
        // Again whenever the model changes, also from the settings.
        if (preferenceManager.source == ServerSource.AUTOMATIC1111) preferenceManager.observe().map { it.sdModel }
            .distinctUntilChanged().subscribe { show(getStableDiffusionModelsUseCase()) }.addToDisposable()
    }

    /**
     * If the selection fails, the reload is skipped and only the error is logged.
     */
    override fun processIntent(intent: EngineSelectionIntent) =
        show(selectStableDiffusionModelUseCase(intent.model).andThen(getStableDiffusionModelsUseCase()))

    private fun show(models: Single<List<Pair<StableDiffusionModel, Boolean>>>) {
        models.subscribeOn(schedulersProvider.io)
            .observeOn(schedulersProvider.ui)
            .subscribe({ list ->
                updateState { EngineSelectionState(list.map { it.first.title }, list.firstOrNull { it.second }?.first?.title.orEmpty()) }
            }, EngineSelectionErrorLogger(this))
            .addToDisposable()
    }
}
