package com.jalrilio.aisdv1.app.di

import com.jalrilio.aisdv1.data.repository.*
import com.jalrilio.aisdv1.domain.di.GetStableDiffusionSamplersUseCaseFactory
import com.jalrilio.aisdv1.domain.di.TextToImageUseCaseFactory
import com.jalrilio.aisdv1.domain.repository.*
import com.jalrilio.aisdv1.domain.usecase.generation.*
import com.jalrilio.aisdv1.feature.diffusion.LocalDiffusionEngine
import com.jalrilio.aisdv1.feature.diffusion.OnnxDiffusionEngine
import com.jalrilio.aisdv1.network.RetrofitFactory
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import java.util.concurrent.TimeUnit

private val GENERATION = named("generation")

val generationModule = module {
    // A generation may run for minutes before the answer comes.
    single(GENERATION) { RetrofitFactory(get<OkHttpClient>().newBuilder().readTimeout(10, TimeUnit.MINUTES).build()) }
    single { StableDiffusionGenerationRepositoryImpl(get(GENERATION), get()) } binds
        arrayOf(StableDiffusionGenerationRepository::class, StableDiffusionSamplersRepository::class)
    single<SwarmUiGenerationRepository> { SwarmUiGenerationRepositoryImpl(get(GENERATION), get()) }
    single<HordeGenerationRepository> { HordeGenerationRepositoryImpl(get(GENERATION), get()) }
    single<HuggingFaceGenerationRepository> { HuggingFaceGenerationRepositoryImpl(get(GENERATION), get()) }
    single<OpenAiGenerationRepository> { OpenAiGenerationRepositoryImpl(get(GENERATION), get()) }
    single<StabilityAiGenerationRepository> { StabilityAiGenerationRepositoryImpl(get(GENERATION), get()) }
    single<LocalDiffusionEngine> { OnnxDiffusionEngine() }
    single<LocalDiffusionGenerationRepository> { LocalDiffusionGenerationRepositoryImpl(get(), get(), get()) }
    single<MediaPipeGenerationRepository> { MediaPipeGenerationRepositoryImpl(get(), get()) }
    factory { TextToImageUseCaseFactory()(this, it) }
    factory { GetStableDiffusionSamplersUseCaseFactory()(this, it) }
    factory<ObserveHordeProcessStatusUseCase> { ObserveHordeProcessStatusUseCaseImpl(get()) }
    factory<ObserveLocalDiffusionProcessStatusUseCase> { ObserveLocalDiffusionProcessStatusUseCaseImpl(get()) }
    factory<InterruptGenerationUseCase> { InterruptGenerationUseCaseImpl(get(), get(), get(), get()) }
}
