package com.jalrilio.aisdv1.app.di

import android.content.Context
import com.jalrilio.aisdv1.core.common.file.FileProviderDescriptor
import com.jalrilio.aisdv1.domain.di.*
import com.jalrilio.aisdv1.domain.usecase.gallery.*
import com.jalrilio.aisdv1.domain.usecase.generation.*
import com.jalrilio.aisdv1.presentation.di.GalleryViewModelCreator
import com.jalrilio.aisdv1.presentation.screen.gallery.detail.GalleryDetailViewModel
import com.jalrilio.aisdv1.presentation.screen.gallery.list.GalleryExporter
import java.io.File
import org.koin.dsl.module

val galleryModule = module {
    factory { GetAllGalleryUseCaseFactory()(this, it) }
    factory { GetGalleryItemsUseCaseFactory()(this, it) }
    factory { GetGenerationResultUseCaseFactory()(this, it) }
    factory { DeleteGalleryItemUseCaseFactory()(this, it) }
    factory { DeleteGalleryItemsUseCaseFactory()(this, it) }
    factory { DeleteAllGalleryUseCaseFactory()(this, it) }
    factory<GetGenerationResultPagedUseCase> { GetGenerationResultPagedUseCaseImpl(get()) }
    factory<GetMediaStoreInfoUseCase> {
        GetMediaStoreInfoUseCaseImpl(File(get<Context>().filesDir, get<FileProviderDescriptor>().exportsDirPath))
    }
    factory { GalleryExporter(get(), get(), get(), get()) }
    factory { GalleryViewModelCreator()(this, it) }
    factory { params -> GalleryDetailViewModel(params.get(), get(), get(), get(), get(), get(), get()) }
}
