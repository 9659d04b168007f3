package com.jalrilio.aisdv1.app.di

import com.jalrilio.aisdv1.app.BuildConfig
import com.jalrilio.aisdv1.domain.di.DebugInsertBadBase64UseCaseFactory
import com.jalrilio.aisdv1.domain.usecase.caching.*
import com.jalrilio.aisdv1.domain.usecase.donate.*
import com.jalrilio.aisdv1.domain.usecase.stabilityai.*
import com.jalrilio.aisdv1.network.*
import com.jalrilio.aisdv1.network.api.account.*
import com.jalrilio.aisdv1.presentation.di.*
import com.jalrilio.aisdv1.presentation.screen.debug.*
import org.koin.dsl.module

val settingsModule = module {
    factory { SettingsViewModelCreator()(this, it) }
    factory { DebugInsertBadBase64UseCaseFactory()(this, it) }
    factory { LoggerViewModelFactory()(this, it) }
    factory { WebUiViewModelFactory()(this, it) }
    factory { DonateViewModelFactory()(this, it) }
    factory { DebugMenuViewModel(get(), get(), get()) }
    factory { DebugMenuAccessor(get()) }
    factory<ClearAppCacheUseCase> { ClearAppCacheUseCaseImpl(get(), get()) }
    factory<ObserveStabilityAiCreditsUseCase> {
        ObserveStabilityAiCreditsUseCaseImpl(get(), get<RetrofitFactory>().cloudApi(BuildConfig.STABILITY_AI_URL))
    }
    factory<FetchAndGetSupportersUseCase> {
        FetchAndGetSupportersUseCaseImpl(get<RetrofitFactory>().cloudApi(BuildConfig.UPDATE_API_URL))
    }
}
