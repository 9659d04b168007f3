/*
 * Constructs a SettingsViewModel for Koin by resolving eleven dependencies from the supplied
 * scope. These cover model listing and selection, credit observation, cache clearing, debug-menu
 * access and build info, alongside the shared routers, preferences and schedulers. The
 * ParametersHolder is ignored, so a caller cannot pass per-instance values into this ViewModel.
 */
package com.jalrilio.aisdv1.presentation.di

import com.jalrilio.aisdv1.core.common.appbuild.BuildInfoProvider
import com.jalrilio.aisdv1.core.common.schedulers.DispatchersProvider
import com.jalrilio.aisdv1.core.common.schedulers.SchedulersProvider
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.usecase.caching.ClearAppCacheUseCase
import com.jalrilio.aisdv1.domain.usecase.sdmodel.GetStableDiffusionModelsUseCase
import com.jalrilio.aisdv1.domain.usecase.sdmodel.SelectStableDiffusionModelUseCase
import com.jalrilio.aisdv1.domain.usecase.stabilityai.ObserveStabilityAiCreditsUseCase
import com.jalrilio.aisdv1.presentation.navigation.router.drawer.DrawerRouter
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.aisdv1.presentation.screen.debug.DebugMenuAccessor
import com.jalrilio.aisdv1.presentation.screen.settings.SettingsViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin factory that resolves all dependencies of [SettingsViewModel] from the scope. */
class SettingsViewModelCreator : Function2<Scope, ParametersHolder, SettingsViewModel> {

    /**
     * The SchedulersProvider instance goes into a parameter named schedulers; only the type
     * argument decides what is fetched. Lookups run one after another, and a missing binding for
     * any of these types throws from scope.get before SettingsViewModel is constructed, so nothing
     * is left partly built.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SettingsViewModel = SettingsViewModel(
        dispatchersProvider = scope.get<DispatchersProvider>(),
        getStableDiffusionModelsUseCase = scope.get<GetStableDiffusionModelsUseCase>(),
        observeStabilityAiCreditsUseCase = scope.get<ObserveStabilityAiCreditsUseCase>(),
        selectStableDiffusionModelUseCase = scope.get<SelectStableDiffusionModelUseCase>(),
        clearAppCacheUseCase = scope.get<ClearAppCacheUseCase>(),
        schedulers = scope.get<SchedulersProvider>(),
        preferenceManager = scope.get<PreferenceManager>(),
        debugMenuAccessor = scope.get<DebugMenuAccessor>(),
        buildInfoProvider = scope.get<BuildInfoProvider>(),
        mainRouter = scope.get<MainRouter>(),
        drawerRouter = scope.get<DrawerRouter>(),
    )
}
