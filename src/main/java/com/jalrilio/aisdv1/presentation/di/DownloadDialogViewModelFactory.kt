/*
 * Gives Koin a DownloadDialogViewModel built from the local model use case plus the schedulers and
 * dispatchers resolved from the scope.
 */
package com.jalrilio.aisdv1.presentation.di

import com.jalrilio.aisdv1.presentation.modal.download.DownloadDialogViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class DownloadDialogViewModelFactory : (Scope, ParametersHolder) -> DownloadDialogViewModel {

    /**
     * A new view model is built each time Koin invokes this definition.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): DownloadDialogViewModel = DownloadDialogViewModel(
        getLocalModelUseCase = scope.get(),
        schedulersProvider = scope.get(),
        dispatchersProvider = scope.get(),
    )
}
