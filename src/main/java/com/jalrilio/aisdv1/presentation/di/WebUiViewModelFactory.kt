/*
 * Creates a WebUiViewModel for Koin using dispatchers, the router and the preference manager, each
 * obtained by type from the scope.
 */
package com.jalrilio.aisdv1.presentation.di

import com.jalrilio.aisdv1.presentation.screen.web.webui.WebUiViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class WebUiViewModelFactory : (Scope, ParametersHolder) -> WebUiViewModel {

    /**
     * A missing dependency shows up as a Koin error when the view model is created, not when this
     * definition is registered.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): WebUiViewModel = WebUiViewModel(
        dispatchersProvider = scope.get(),
        router = scope.get(),
        preferenceManager = scope.get(),
    )
}
