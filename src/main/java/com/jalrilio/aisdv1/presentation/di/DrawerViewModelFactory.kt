package com.jalrilio.aisdv1.presentation.di

import androidx.lifecycle.ViewModel

import com.jalrilio.aisdv1.presentation.screen.drawer.DrawerViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class DrawerViewModelFactory : (Scope, ParametersHolder) -> ViewModel {

    /**
     * Only two dependencies are resolved; any params supplied by the caller are ignored.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel = DrawerViewModel(
        dispatchersProvider = scope.get(),
        router = scope.get(),
    )
}
