package com.jalrilio.aisdv1.app.di

import com.jalrilio.aisdv1.data.repository.*
import com.jalrilio.aisdv1.domain.di.*
import com.jalrilio.aisdv1.domain.repository.*
import com.jalrilio.aisdv1.domain.usecase.downloadable.*
import com.jalrilio.aisdv1.domain.usecase.loader.*
import com.jalrilio.aisdv1.domain.usecase.sdmodel.*
import com.jalrilio.aisdv1.domain.usecase.settings.*
import com.jalrilio.aisdv1.presentation.di.ConfigurationLoaderViewModelFactory
import com.jalrilio.aisdv1.presentation.di.DownloadDialogViewModelFactory
import com.jalrilio.aisdv1.presentation.screen.setup.ServerSetupViewModel
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

val connectModule = module {
    factoryOf(::ConnectionRepositoryImpl) bind ConnectionRepository::class
    factoryOf(::DownloadableModelRepositoryImpl) bind DownloadableModelRepository::class
    factoryOf(::Automatic1111RepositoryImpl) binds arrayOf(
        Automatic1111Repository::class, LorasRepository::class,
        StableDiffusionHyperNetworksRepository::class, EmbeddingsRepository::class,
    )
    factoryOf(::ConnectToA1111UseCaseImpl) bind ConnectToA1111UseCase::class
    factoryOf(::ConnectToSwarmUiUseCaseImpl) bind ConnectToSwarmUiUseCase::class
    factoryOf(::ConnectToHordeUseCaseImpl) bind ConnectToHordeUseCase::class
    factoryOf(::ConnectToHuggingFaceUseCaseImpl) bind ConnectToHuggingFaceUseCase::class
    factoryOf(::ConnectToOpenAiUseCaseImpl) bind ConnectToOpenAiUseCase::class
    factoryOf(::ConnectToStabilityAiUseCaseImpl) bind ConnectToStabilityAiUseCase::class
    factoryOf(::ConnectToLocalDiffusionUseCaseImpl) bind ConnectToLocalDiffusionUseCase::class
    factoryOf(::ConnectToMediaPipeUseCaseImpl) bind ConnectToMediaPipeUseCase::class
    factory { SetupConnectionInterActorFactory()(this, it) }
    factory { FetchAndGetLorasUseCaseFactory()(this, it) }
    factory { FetchAndGetHyperNetworksUseCaseFactory()(this, it) }
    factory { FetchAndGetEmbeddingsUseCaseFactory()(this, it) }
    factoryOf(::GetStableDiffusionModelsUseCaseImpl) bind GetStableDiffusionModelsUseCase::class
    factoryOf(::SelectStableDiffusionModelUseCaseImpl) bind SelectStableDiffusionModelUseCase::class
    factoryOf(::DataPreLoaderUseCaseImpl) bind DataPreLoaderUseCase::class
    factoryOf(::GetLocalModelUseCaseImpl) bind GetLocalModelUseCase::class
    factoryOf(::DownloadModelUseCaseImpl) bind DownloadModelUseCase::class
    factory { ConfigurationLoaderViewModelFactory()(this, it) }
    factory { DownloadDialogViewModelFactory()(this, it) }
    factoryOf(::ServerSetupViewModel)
}
