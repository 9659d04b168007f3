/*
 * Assembles a DonateViewModel for Koin from the scope, supplying the supporters use case, the
 * router, dispatchers and schedulers.
 */
package com.jalrilio.aisdv1.presentation.di

import com.jalrilio.aisdv1.presentation.screen.donate.DonateViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class DonateViewModelFactory : (Scope, ParametersHolder) -> DonateViewModel {

    /**
     * Params are not read, and each argument is looked up by type in the scope on every call.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): DonateViewModel = DonateViewModel(
        dispatchersProvider = scope.get(),
        schedulersProvider = scope.get(),
        fetchAndGetSupportersUseCase = scope.get(),
        router = scope.get(),
    )
}
