package com.jalrilio.aisdv1.app.di

import android.content.Context
import com.jalrilio.aisdv1.app.AiStableDiffusionApp
import com.jalrilio.aisdv1.core.common.appbuild.BuildInfoProvider
import com.jalrilio.aisdv1.core.common.appbuild.BuildInfoProviderImpl
import com.jalrilio.aisdv1.core.common.file.FileProviderDescriptor
import com.jalrilio.aisdv1.core.common.file.FileProviderDescriptorImpl
import com.jalrilio.aisdv1.core.common.schedulers.DispatchersProvider
import com.jalrilio.aisdv1.core.common.schedulers.DispatchersProviderImpl
import com.jalrilio.aisdv1.core.common.schedulers.SchedulersProvider
import com.jalrilio.aisdv1.core.common.schedulers.SchedulersProviderImpl
import com.jalrilio.aisdv1.core.common.time.TimeProvider
import com.jalrilio.aisdv1.core.common.time.TimeProviderImpl
import com.jalrilio.aisdv1.core.imageprocessing.Base64ToBitmapConverter
import com.jalrilio.aisdv1.core.imageprocessing.Base64ToBitmapConverterImpl
import com.jalrilio.aisdv1.data.preference.PreferenceManagerImpl
import com.jalrilio.aisdv1.data.repository.GenerationResultRepositoryImpl
import com.jalrilio.aisdv1.domain.feature.work.BackgroundWorkObserver
import com.jalrilio.aisdv1.domain.feature.work.BackgroundWorkObserverImpl
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.repository.GenerationResultRepository
import com.jalrilio.aisdv1.domain.usecase.splash.SplashNavigationUseCase
import com.jalrilio.aisdv1.domain.usecase.splash.SplashNavigationUseCaseImpl
import com.jalrilio.aisdv1.network.RetrofitFactory
import com.jalrilio.aisdv1.presentation.core.GenerationFormUpdateEvent
import com.jalrilio.aisdv1.presentation.di.AiSdAppThemeViewModelFactory
import com.jalrilio.aisdv1.presentation.di.DrawerViewModelFactory
import com.jalrilio.aisdv1.presentation.di.HomeNavigationViewModelFactory
import com.jalrilio.aisdv1.presentation.di.SplashViewModelFactory
import com.jalrilio.aisdv1.presentation.navigation.router.drawer.DrawerRouter
import com.jalrilio.aisdv1.presentation.navigation.router.drawer.DrawerRouterImpl
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouterImpl
import com.jalrilio.aisdv1.storage.db.cache.AiSdCacheDatabase
import com.jalrilio.aisdv1.storage.db.persistent.AiSdPersistentDatabase
import androidx.room.Room
import okhttp3.Credentials
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import org.koin.dsl.module

val coreModule = module {
    single<Context> { get<AiStableDiffusionApp>() }
    single<DispatchersProvider> { DispatchersProviderImpl() }
    single<SchedulersProvider> { SchedulersProviderImpl() }
    single<TimeProvider> { TimeProviderImpl() }
    single<BuildInfoProvider> { BuildInfoProviderImpl() }
    single<FileProviderDescriptor> { FileProviderDescriptorImpl() }
    single<PreferenceManager> {
        PreferenceManagerImpl(get<Context>().getSharedPreferences("sdai_preferences", Context.MODE_PRIVATE))
    }
    single<MainRouter> { MainRouterImpl() }
    single<BackgroundWorkObserver> { BackgroundWorkObserverImpl() }
    single<DrawerRouter> { DrawerRouterImpl() }
    single { GenerationFormUpdateEvent() }
    single<Base64ToBitmapConverter> { Base64ToBitmapConverterImpl(get()) }
    single {
        // HTTP basic login of the user's AUTOMATIC1111 server, sent to that server only.
        val preferenceManager = get<PreferenceManager>()
        OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val server = preferenceManager.automatic1111ServerUrl.toHttpUrlOrNull()
            val login = preferenceManager.automatic1111Login
            chain.proceed(
                if (login.isEmpty() || server?.host != request.url.host || server.port != request.url.port) request
                else request.newBuilder()
                    .header("Authorization", Credentials.basic(login, preferenceManager.automatic1111Password))
                    .build(),
            )
        }.build()
    }
    single { RetrofitFactory(get()) }
    factory<SplashNavigationUseCase> { SplashNavigationUseCaseImpl(get()) }
    factory { AiSdAppThemeViewModelFactory()(this, it) }
    factory { SplashViewModelFactory()(this, it) }
    factory { HomeNavigationViewModelFactory()(this, it) }
    factory { DrawerViewModelFactory()(this, it) }
}

val storageModule = module {
    single {
        Room.databaseBuilder(get(), AiSdCacheDatabase::class.java, AiSdCacheDatabase.DB_NAME).build()
    }
    single {
        Room.databaseBuilder(get(), AiSdPersistentDatabase::class.java, AiSdPersistentDatabase.DB_NAME).build()
    }
    factory { get<AiSdCacheDatabase>().serverConfigurationDao() }
    factory { get<AiSdCacheDatabase>().sdModelDao() }
    factory { get<AiSdCacheDatabase>().sdLoraDao() }
    factory { get<AiSdCacheDatabase>().sdHyperNetworkDao() }
    factory { get<AiSdCacheDatabase>().sdEmbeddingDao() }
    factory { get<AiSdPersistentDatabase>().generationResultDao() }
    factory<GenerationResultRepository> { GenerationResultRepositoryImpl(get()) }
}
