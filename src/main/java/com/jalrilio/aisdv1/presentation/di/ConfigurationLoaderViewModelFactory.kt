/*
 * Creates a ConfigurationLoaderViewModel for Koin from four dependencies resolved in the scope,
 * among them the data pre-loader use case and the router.
 */
package com.jalrilio.aisdv1.presentation.di

import com.jalrilio.aisdv1.presentation.screen.loader.ConfigurationLoaderViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ConfigurationLoaderViewModelFactory : (Scope, ParametersHolder) -> ConfigurationLoaderViewModel {

    /**
     * The types to look up come from the constructor parameters, so a new parameter there needs a
     * matching Koin definition that this scope can reach.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ConfigurationLoaderViewModel = ConfigurationLoaderViewModel(
        dataPreLoaderUseCase = scope.get(),
        dispatchersProvider = scope.get(),
        schedulersProvider = scope.get(),
        router = scope.get(),
    )
}
