/*
 * Builds a SplashViewModel for Koin from the router, the splash navigation use case, dispatchers
 * and schedulers resolved in the given scope.
 */
package com.jalrilio.aisdv1.presentation.di

import com.jalrilio.aisdv1.presentation.screen.splash.SplashViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SplashViewModelFactory : (Scope, ParametersHolder) -> SplashViewModel {

    /**
     * Only the scope supplies arguments, and nothing is taken from params.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SplashViewModel = SplashViewModel(
        router = scope.get(),
        splashNavigationUseCase = scope.get(),
        dispatchersProvider = scope.get(),
        schedulersProvider = scope.get(),
    )
}
