/*
 * Builds a BackgroundWorkViewModel for Koin, pulling dispatchers, schedulers, the work observer
 * and the Base64-to-bitmap converter from the scope.
 */
package com.jalrilio.aisdv1.presentation.di

import com.jalrilio.aisdv1.presentation.widget.work.BackgroundWorkViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BackgroundWorkViewModelFactory : (Scope, ParametersHolder) -> BackgroundWorkViewModel {

    /**
     * The arguments are named, so their order here need not match the constructor, and each call
     * returns a new instance.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): BackgroundWorkViewModel = BackgroundWorkViewModel(
        dispatchersProvider = scope.get(),
        backgroundWorkObserver = scope.get(),
        schedulersProvider = scope.get(),
        base64ToBitmapConverter = scope.get(),
    )
}
