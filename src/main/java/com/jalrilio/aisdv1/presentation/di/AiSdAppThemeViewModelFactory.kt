/*
 * Builds an AiSdAppThemeViewModel for Koin by resolving each of its four constructor dependencies
 * from the given scope.
 */
package com.jalrilio.aisdv1.presentation.di

import com.jalrilio.aisdv1.presentation.theme.global.AiSdAppThemeViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AiSdAppThemeViewModelFactory : (Scope, ParametersHolder) -> AiSdAppThemeViewModel {

    /**
     * Each scope.get() takes the type it looks up from the named parameter, and a type with no
     * Koin definition makes the lookup throw.
     */
    override fun invoke(
        scope: Scope,
        params: ParametersHolder
    ): AiSdAppThemeViewModel = AiSdAppThemeViewModel(
        preferenceManager = scope.get(),
        dispatchersProvider = scope.get(),
        schedulersProvider = scope.get(),
        timeProvider = scope.get(),
    )
}
