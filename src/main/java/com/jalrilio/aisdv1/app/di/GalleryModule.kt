package com.jalrilio.aisdv1.app.di

import android.content.Context
import com.jalrilio.aisdv1.core.common.file.FileProviderDescriptor
import com.jalrilio.aisdv1.domain.di.*
import com.jalrilio.aisdv1.domain.usecase.gallery.*
import com.jalrilio.aisdv1.domain.usecase.generation.*
import com.jalrilio.aisdv1.presentation.di.GalleryViewModelCreator
import com.jalrilio.aisdv1.presentation.screen.gallery.detail.GalleryDetailViewModel
import com.jalrilio.aisdv1.presentation.screen.gallery.list.GalleryExporter
import com.jalrilio.aisdv1.presentation.screen.gallery.list.GalleryViewModel
import java.io.File
import org.koin.dsl.module

val galleryModule = module {
    factory<GetAllGalleryUseCase> { GetAllGalleryUseCaseFactory()(this, it) as GetAllGalleryUseCase }
    factory<GetGalleryItemsUseCase> { GetGalleryItemsUseCaseFactory()(this, it) as GetGalleryItemsUseCase }
    factory<GetGenerationResultUseCase> { GetGenerationResultUseCaseFactory()(this, it) as GetGenerationResultUseCase }
    factory<DeleteGalleryItemUseCase> { DeleteGalleryItemUseCaseFactory()(this, it) as DeleteGalleryItemUseCase }
    factory<DeleteGalleryItemsUseCase> { DeleteGalleryItemsUseCaseFactory()(this, it) as DeleteGalleryItemsUseCase }
    factory<DeleteAllGalleryUseCase> { DeleteAllGalleryUseCaseFactory()(this, it) as DeleteAllGalleryUseCase }
    factory<GetGenerationResultPagedUseCase> { GetGenerationResultPagedUseCaseImpl(get()) }
    factory<GetMediaStoreInfoUseCase> {
        GetMediaStoreInfoUseCaseImpl(File(get<Context>().filesDir, get<FileProviderDescriptor>().exportsDirPath))
    }
    factory { GalleryExporter(get(), get(), get(), get()) }
    factory { GalleryViewModelCreator()(this, it) as GalleryViewModel }
    factory { params -> GalleryDetailViewModel(params.get(), get(), get(), get(), get(), get(), get()) }
}
