/*
 * Builds a HomeNavigationViewModel for Koin by resolving five dependencies from the scope, among
 * them the generation form update event, the preference manager and the router.
 */
package com.jalrilio.aisdv1.presentation.di

import com.jalrilio.aisdv1.presentation.screen.home.HomeNavigationViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class HomeNavigationViewModelFactory : (Scope, ParametersHolder) -> HomeNavigationViewModel {

    /**
     * Lookups run in argument order, and the first one Koin cannot resolve throws before the view
     * model is built.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): HomeNavigationViewModel = HomeNavigationViewModel(
        generationFormUpdateEvent = scope.get(),
        preferenceManager = scope.get(),
        dispatchersProvider = scope.get(),
        schedulersProvider = scope.get(),
        router = scope.get(),
    )
}
