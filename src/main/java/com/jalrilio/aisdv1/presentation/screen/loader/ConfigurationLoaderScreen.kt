/*
 * Shows a centered spinner while ConfigurationLoaderViewModel preloads data, then moves to the
 * home screen. The screen only obtains the ViewModel so that its init starts the work; nothing is
 * read from its state.
 */
package com.jalrilio.aisdv1.presentation.screen.loader

import androidx.compose.foundation.layout.*
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.*
import com.jalrilio.aisdv1.core.common.schedulers.*
import com.jalrilio.aisdv1.domain.usecase.loader.DataPreLoaderUseCase
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.aisdv1.presentation.utils.koinViewModel
import com.jalrilio.android.core.mvi.*
import timber.log.Timber

/** Loads the configuration of the source in use, then opens home (also when the server fails). */
class ConfigurationLoaderViewModel(
    dataPreLoaderUseCase: DataPreLoaderUseCase,
    dispatchersProvider: DispatchersProvider,
    schedulersProvider: SchedulersProvider,
    router: MainRouter,
) : MviViewModel<EmptyState, EmptyIntent, EmptyEffect>(EmptyState) {
    /**
     * Runs once per ViewModel instance, so recomposition does not restart the preload.
     */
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

@Composable
fun ConfigurationLoaderScreen() {
    koinViewModel<ConfigurationLoaderViewModel>()
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}
