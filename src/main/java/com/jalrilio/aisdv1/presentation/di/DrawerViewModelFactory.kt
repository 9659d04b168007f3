/*
 * Gives Koin a DrawerViewModel that needs only dispatchers and the router, both resolved from the
 * scope.
 */
package com.jalrilio.aisdv1.presentation.di

import com.jalrilio.aisdv1.presentation.screen.drawer.DrawerViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class DrawerViewModelFactory : (Scope, ParametersHolder) -> DrawerViewModel {

    /**
     * Each get() call takes its type from the matching constructor parameter.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): DrawerViewModel = DrawerViewModel(
        dispatchersProvider = scope.get(),
        router = scope.get(),
    )
}
