/*
 * Builds a GalleryViewModel for Koin by pulling twelve collaborators out of the given scope, one
 * per named constructor argument. Because the class implements the same function type as a Koin
 * definition, a module can register an instance of it where a definition lambda would go. The
 * ParametersHolder it receives is never read.
 */
package com.jalrilio.aisdv1.presentation.di

import com.jalrilio.aisdv1.core.common.schedulers.DispatchersProvider
import com.jalrilio.aisdv1.core.common.schedulers.SchedulersProvider
import com.jalrilio.aisdv1.core.imageprocessing.Base64ToBitmapConverter
import com.jalrilio.aisdv1.domain.feature.work.BackgroundWorkObserver
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.usecase.gallery.DeleteAllGalleryUseCase
import com.jalrilio.aisdv1.domain.usecase.gallery.DeleteGalleryItemsUseCase
import com.jalrilio.aisdv1.domain.usecase.gallery.GetMediaStoreInfoUseCase
import com.jalrilio.aisdv1.domain.usecase.generation.GetGenerationResultPagedUseCase
import com.jalrilio.aisdv1.presentation.navigation.router.drawer.DrawerRouter
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.aisdv1.presentation.screen.gallery.list.GalleryExporter
import com.jalrilio.aisdv1.presentation.screen.gallery.list.GalleryViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Koin factory that resolves all dependencies of [GalleryViewModel] from the scope. */
class GalleryViewModelCreator : Function2<Scope, ParametersHolder, GalleryViewModel> {

    /**
     * Each scope.get is resolved by its type argument alone, in the order written, so the first
     * type with no binding makes Koin throw before the constructor runs. Named arguments fix which
     * dependency lands in which parameter, so reordering these lines changes only the lookup
     * order. Whether a dependency is shared or fresh depends on how its type is bound elsewhere,
     * but each call constructs a new GalleryViewModel.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): GalleryViewModel = GalleryViewModel(
        dispatchersProvider = scope.get<DispatchersProvider>(),
        getMediaStoreInfoUseCase = scope.get<GetMediaStoreInfoUseCase>(),
        backgroundWorkObserver = scope.get<BackgroundWorkObserver>(),
        preferenceManager = scope.get<PreferenceManager>(),
        deleteAllGalleryUseCase = scope.get<DeleteAllGalleryUseCase>(),
        deleteGalleryItemsUseCase = scope.get<DeleteGalleryItemsUseCase>(),
        getGenerationResultPagedUseCase = scope.get<GetGenerationResultPagedUseCase>(),
        base64ToBitmapConverter = scope.get<Base64ToBitmapConverter>(),
        exporter = scope.get<GalleryExporter>(),
        schedulersProvider = scope.get<SchedulersProvider>(),
        mainRouter = scope.get<MainRouter>(),
        drawerRouter = scope.get<DrawerRouter>(),
    )
}
