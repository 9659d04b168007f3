/*
 * Fetches the supporter list off the main thread and exposes it as DonateState, once at
 * construction and again on each RETRY intent. Results are delivered on the ui scheduler, so state
 * updates happen there. A failure is logged and stored as a null list, which selects the screen's
 * error branch.
 */
package com.jalrilio.aisdv1.presentation.screen.donate

import com.jalrilio.aisdv1.core.common.schedulers.*
import com.jalrilio.aisdv1.domain.usecase.donate.*
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.android.core.mvi.*
import timber.log.Timber

/** [supporters] is null when they could not be fetched. */
data class DonateState(val supporters: List<Supporter>? = emptyList()) : MviState

enum class DonateIntent : MviIntent { RETRY }

class DonateViewModel(
    dispatchersProvider: DispatchersProvider,
    private val schedulersProvider: SchedulersProvider,
    private val fetchAndGetSupportersUseCase: FetchAndGetSupportersUseCase,
    router: MainRouter,
) : MviViewModel<DonateState, DonateIntent, EmptyEffect>(DonateState()) {

    init {
        processIntent(DonateIntent.RETRY)
    }

    override fun processIntent(intent: DonateIntent) {
        // Resetting to the empty default first hides the error branch while a retried fetch runs.
        updateState { DonateState() }
        fetchAndGetSupportersUseCase()
            .subscribeOn(schedulersProvider.io)
            .observeOn(schedulersProvider.ui)
            .subscribe({ list -> updateState { DonateState(list) } }, { error ->
                Timber.e(error)
                updateState { DonateState(null) }
            })
            .addToDisposable()
    }
}
