package com.jalrilio.aisdv1.presentation.di

import com.jalrilio.aisdv1.core.common.appbuild.BuildInfoProvider
import com.jalrilio.aisdv1.core.common.schedulers.DispatchersProvider
import com.jalrilio.aisdv1.core.common.schedulers.SchedulersProvider
import com.jalrilio.aisdv1.core.notification.PushNotificationManager
import com.jalrilio.aisdv1.core.validation.dimension.DimensionValidator
import com.jalrilio.aisdv1.domain.feature.work.BackgroundTaskManager
import com.jalrilio.aisdv1.domain.feature.work.BackgroundWorkObserver
import com.jalrilio.aisdv1.domain.interactor.wakelock.WakeLockInterActor
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.usecase.caching.SaveLastResultToCacheUseCase
import com.jalrilio.aisdv1.domain.usecase.generation.InterruptGenerationUseCase
import com.jalrilio.aisdv1.domain.usecase.generation.ObserveHordeProcessStatusUseCase
import com.jalrilio.aisdv1.domain.usecase.generation.ObserveLocalDiffusionProcessStatusUseCase
import com.jalrilio.aisdv1.domain.usecase.generation.SaveGenerationResultUseCase
import com.jalrilio.aisdv1.domain.usecase.generation.TextToImageUseCase
import com.jalrilio.aisdv1.domain.usecase.sdsampler.GetStableDiffusionSamplersUseCase
import com.jalrilio.aisdv1.presentation.core.GenerationFormUpdateEvent
import com.jalrilio.aisdv1.presentation.navigation.router.drawer.DrawerRouter
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.aisdv1.presentation.screen.txt2img.TextToImageViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin factory that resolves all dependencies of [TextToImageViewModel] from the scope. */
class TextToImageViewModelCreator : Function2<Scope, ParametersHolder, TextToImageViewModel> {

    /**
     * Implementing Function2<Scope, ParametersHolder, TextToImageViewModel> lets this object act as
     * a Koin definition, because a definition lambda of type Scope.(ParametersHolder) -> T is that same
     * function type. Each argument is resolved by type with scope.get, left to right as written,
     * so the first type with no binding throws from Koin and no ViewModel is built. Only the type
     * argument picks the instance: the SaveGenerationResultUseCase binding is what
     * saveMemCacheToGalleryUseCase receives. Every invoke constructs a new TextToImageViewModel.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): TextToImageViewModel = TextToImageViewModel(
        dispatchersProvider = scope.get<DispatchersProvider>(),
        generationFormUpdateEvent = scope.get<GenerationFormUpdateEvent>(),
        getSamplersUseCase = scope.get<GetStableDiffusionSamplersUseCase>(),
        observeHordeProcessStatusUseCase = scope.get<ObserveHordeProcessStatusUseCase>(),
        observeLocalProcessStatusUseCase = scope.get<ObserveLocalDiffusionProcessStatusUseCase>(),
        saveLastResultToCacheUseCase = scope.get<SaveLastResultToCacheUseCase>(),
        saveMemCacheToGalleryUseCase = scope.get<SaveGenerationResultUseCase>(),
        interruptGenerationUseCase = scope.get<InterruptGenerationUseCase>(),
        mainRouter = scope.get<MainRouter>(),
        drawerRouter = scope.get<DrawerRouter>(),
        dimensionValidator = scope.get<DimensionValidator>(),
        textToImageUseCase = scope.get<TextToImageUseCase>(),
        schedulersProvider = scope.get<SchedulersProvider>(),
        preferenceManager = scope.get<PreferenceManager>(),
        pushNotificationManager = scope.get<PushNotificationManager>(),
        wakeLockInterActor = scope.get<WakeLockInterActor>(),
        backgroundTaskManager = scope.get<BackgroundTaskManager>(),
        backgroundWorkObserver = scope.get<BackgroundWorkObserver>(),
        buildInfoProvider = scope.get<BuildInfoProvider>(),
    )
}
