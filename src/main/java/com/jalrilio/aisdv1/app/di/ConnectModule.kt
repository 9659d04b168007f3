package com.jalrilio.aisdv1.app.di

import com.jalrilio.aisdv1.data.repository.Automatic1111CacheRepositoryImpl
import com.jalrilio.aisdv1.data.repository.ConnectionRepositoryImpl
import com.jalrilio.aisdv1.data.repository.DownloadableModelRepositoryImpl
import com.jalrilio.aisdv1.domain.di.FetchAndGetEmbeddingsUseCaseFactory
import com.jalrilio.aisdv1.domain.di.FetchAndGetHyperNetworksUseCaseFactory
import com.jalrilio.aisdv1.domain.di.FetchAndGetLorasUseCaseFactory
import com.jalrilio.aisdv1.domain.di.SetupConnectionInterActorFactory
import com.jalrilio.aisdv1.domain.interactor.settings.SetupConnectionInterActor
import com.jalrilio.aisdv1.domain.repository.ConnectionRepository
import com.jalrilio.aisdv1.domain.repository.DownloadableModelRepository
import com.jalrilio.aisdv1.domain.repository.EmbeddingsRepository
import com.jalrilio.aisdv1.domain.repository.LorasRepository
import com.jalrilio.aisdv1.domain.repository.ServerConfigurationRepository
import com.jalrilio.aisdv1.domain.repository.StableDiffusionHyperNetworksRepository
import com.jalrilio.aisdv1.domain.repository.StableDiffusionModelsRepository
import com.jalrilio.aisdv1.domain.usecase.downloadable.DownloadModelUseCase
import com.jalrilio.aisdv1.domain.usecase.downloadable.DownloadModelUseCaseImpl
import com.jalrilio.aisdv1.domain.usecase.downloadable.GetLocalModelUseCase
import com.jalrilio.aisdv1.domain.usecase.downloadable.GetLocalModelUseCaseImpl
import com.jalrilio.aisdv1.domain.usecase.downloadable.GetLocalModelsUseCase
import com.jalrilio.aisdv1.domain.usecase.downloadable.GetLocalModelsUseCaseImpl
import com.jalrilio.aisdv1.domain.usecase.loader.DataPreLoaderUseCase
import com.jalrilio.aisdv1.domain.usecase.loader.DataPreLoaderUseCaseImpl
import com.jalrilio.aisdv1.domain.usecase.sdembedding.FetchAndGetEmbeddingsUseCase
import com.jalrilio.aisdv1.domain.usecase.sdhypernet.FetchAndGetHyperNetworksUseCase
import com.jalrilio.aisdv1.domain.usecase.sdlora.FetchAndGetLorasUseCase
import com.jalrilio.aisdv1.domain.usecase.sdmodel.GetStableDiffusionModelsUseCase
import com.jalrilio.aisdv1.domain.usecase.sdmodel.GetStableDiffusionModelsUseCaseImpl
import com.jalrilio.aisdv1.domain.usecase.sdmodel.SelectStableDiffusionModelUseCase
import com.jalrilio.aisdv1.domain.usecase.sdmodel.SelectStableDiffusionModelUseCaseImpl
import com.jalrilio.aisdv1.domain.usecase.settings.*
import com.jalrilio.aisdv1.presentation.di.ConfigurationLoaderViewModelFactory
import com.jalrilio.aisdv1.presentation.di.DownloadDialogViewModelFactory
import com.jalrilio.aisdv1.presentation.modal.download.DownloadDialogViewModel
import com.jalrilio.aisdv1.presentation.screen.loader.ConfigurationLoaderViewModel
import com.jalrilio.aisdv1.presentation.screen.setup.ServerSetupViewModel
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

val connectModule = module {
    factoryOf(::ConnectionRepositoryImpl) bind ConnectionRepository::class
    factoryOf(::DownloadableModelRepositoryImpl) bind DownloadableModelRepository::class
    factoryOf(::Automatic1111CacheRepositoryImpl) binds arrayOf(
        ServerConfigurationRepository::class, StableDiffusionModelsRepository::class, LorasRepository::class,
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
    factory<SetupConnectionInterActor> { SetupConnectionInterActorFactory()(this, it) as SetupConnectionInterActor }
    factory<FetchAndGetLorasUseCase> { FetchAndGetLorasUseCaseFactory()(this, it) as FetchAndGetLorasUseCase }
    factory<FetchAndGetHyperNetworksUseCase> {
        FetchAndGetHyperNetworksUseCaseFactory()(this, it) as FetchAndGetHyperNetworksUseCase
    }
    factory<FetchAndGetEmbeddingsUseCase> { FetchAndGetEmbeddingsUseCaseFactory()(this, it) as FetchAndGetEmbeddingsUseCase }
    factoryOf(::GetStableDiffusionModelsUseCaseImpl) bind GetStableDiffusionModelsUseCase::class
    factoryOf(::SelectStableDiffusionModelUseCaseImpl) bind SelectStableDiffusionModelUseCase::class
    factoryOf(::DataPreLoaderUseCaseImpl) bind DataPreLoaderUseCase::class
    factoryOf(::GetLocalModelsUseCaseImpl) bind GetLocalModelsUseCase::class
    factoryOf(::GetLocalModelUseCaseImpl) bind GetLocalModelUseCase::class
    factoryOf(::DownloadModelUseCaseImpl) bind DownloadModelUseCase::class
    factory { ConfigurationLoaderViewModelFactory()(this, it) as ConfigurationLoaderViewModel }
    factory { DownloadDialogViewModelFactory()(this, it) as DownloadDialogViewModel }
    factoryOf(::ServerSetupViewModel)
}
