/*
 * Produces a LoggerViewModel for Koin, giving it dispatchers, a file provider descriptor and the
 * router from the scope.
 */
package com.jalrilio.aisdv1.presentation.di

import com.jalrilio.aisdv1.presentation.screen.logger.LoggerViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LoggerViewModelFactory : (Scope, ParametersHolder) -> LoggerViewModel {

    /**
     * The factory holds no state, so one instance can serve repeated creations.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): LoggerViewModel = LoggerViewModel(
        dispatchersProvider = scope.get(),
        fileProviderDescriptor = scope.get(),
        router = scope.get(),
    )
}
