/*
 * Asks SplashNavigationUseCase once, at construction, whether to open server setup or go on to the
 * post-splash config loader, and routes there on the ui scheduler. The view model keeps no state
 * and takes no intents. A failure is only logged, and no navigation follows.
 */
package com.jalrilio.aisdv1.presentation.screen.splash

import com.jalrilio.aisdv1.core.common.schedulers.DispatchersProvider
import com.jalrilio.aisdv1.core.common.schedulers.SchedulersProvider
import com.jalrilio.aisdv1.domain.usecase.splash.SplashNavigationUseCase
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.android.core.mvi.EmptyEffect
import com.jalrilio.android.core.mvi.EmptyIntent
import com.jalrilio.android.core.mvi.EmptyState
import com.jalrilio.android.core.mvi.MviViewModel
import timber.log.Timber

class SplashViewModel(
    router: MainRouter,
    splashNavigationUseCase: SplashNavigationUseCase,
    dispatchersProvider: DispatchersProvider,
    schedulersProvider: SchedulersProvider,
) : MviViewModel<EmptyState, EmptyIntent, EmptyEffect>(EmptyState) {

    init {
        splashNavigationUseCase()
            .subscribeOn(schedulersProvider.io)
            .observeOn(schedulersProvider.ui)
            .subscribe({ action ->
                when (action) {
                    SplashNavigationUseCase.Action.LAUNCH_SERVER_SETUP -> router.navigateToServerSetup()
                    SplashNavigationUseCase.Action.LAUNCH_HOME -> router.navigateToPostSplashConfigLoader()
                }
            }, Timber::e)
            .addToDisposable()
    }
}
