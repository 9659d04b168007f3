package com.jalrilio.aisdv1.presentation.screen.loader

import com.jalrilio.aisdv1.core.common.schedulers.DispatchersProvider
import com.jalrilio.aisdv1.core.common.schedulers.SchedulersProvider
import com.jalrilio.aisdv1.domain.usecase.loader.DataPreLoaderUseCase
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.android.core.mvi.EmptyEffect
import com.jalrilio.android.core.mvi.EmptyIntent
import com.jalrilio.android.core.mvi.EmptyState
import com.jalrilio.android.core.mvi.MviViewModel
import timber.log.Timber

/** Loads the configuration of the source in use, then opens home (also when the server fails). */
class ConfigurationLoaderViewModel(
    dataPreLoaderUseCase: DataPreLoaderUseCase,
    dispatchersProvider: DispatchersProvider,
    schedulersProvider: SchedulersProvider,
    router: MainRouter,
) : MviViewModel<EmptyState, EmptyIntent, EmptyEffect>(EmptyState) {

    init {
        dataPreLoaderUseCase()
            .doOnError(Timber::e)
            .onErrorComplete()
            .subscribeOn(schedulersProvider.io)
            .observeOn(schedulersProvider.ui)
            .subscribe(router::navigateToHomeScreen)
            .addToDisposable()
    }
}
