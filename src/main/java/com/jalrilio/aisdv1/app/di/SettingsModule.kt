package com.jalrilio.aisdv1.app.di

import com.jalrilio.aisdv1.app.BuildConfig
import com.jalrilio.aisdv1.domain.di.DebugInsertBadBase64UseCaseFactory
import com.jalrilio.aisdv1.domain.usecase.caching.*
import com.jalrilio.aisdv1.domain.usecase.debug.DebugInsertBadBase64UseCase
import com.jalrilio.aisdv1.domain.usecase.donate.*
import com.jalrilio.aisdv1.domain.usecase.stabilityai.*
import com.jalrilio.aisdv1.network.*
import com.jalrilio.aisdv1.network.api.account.*
import com.jalrilio.aisdv1.presentation.di.*
import com.jalrilio.aisdv1.presentation.screen.debug.*
import com.jalrilio.aisdv1.presentation.screen.donate.DonateViewModel
import com.jalrilio.aisdv1.presentation.screen.logger.LoggerViewModel
import com.jalrilio.aisdv1.presentation.screen.settings.SettingsViewModel
import com.jalrilio.aisdv1.presentation.screen.web.webui.WebUiViewModel
import org.koin.dsl.module

val settingsModule = module {
    factory { SettingsViewModelCreator()(this, it) as SettingsViewModel }
    factory<DebugInsertBadBase64UseCase> { DebugInsertBadBase64UseCaseFactory()(this, it) as DebugInsertBadBase64UseCase }
    factory { LoggerViewModelFactory()(this, it) as LoggerViewModel }
    factory { WebUiViewModelFactory()(this, it) as WebUiViewModel }
    factory { DonateViewModelFactory()(this, it) as DonateViewModel }
    factory { DebugMenuViewModel(get(), get(), get()) }
    factory { DebugMenuAccessor(get()) }
    factory<ClearAppCacheUseCase> { ClearAppCacheUseCaseImpl(get(), get()) }
    factory<ObserveStabilityAiCreditsUseCase> {
        val url = CloudUrls.resolve(BuildConfig.STABILITY_AI_URL)
        ObserveStabilityAiCreditsUseCaseImpl(get(), get<RetrofitFactory>().create(url, StabilityAiCreditsApi::class.java))
    }
    factory<FetchAndGetSupportersUseCase> {
        // Retrofit needs the trailing slash that the app API's URL lacks.
        val url = CloudUrls.resolve(BuildConfig.UPDATE_API_URL).removeSuffix("/") + "/"
        FetchAndGetSupportersUseCaseImpl(get<RetrofitFactory>().create(url, SupportersApi::class.java))
    }
}
