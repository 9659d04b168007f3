/*
 * Lets Koin build the use case that deletes the whole gallery, handing it one dependency from the
 * calling scope.
 */
package com.jalrilio.aisdv1.domain.di

import com.jalrilio.aisdv1.domain.usecase.gallery.DeleteAllGalleryUseCase
import com.jalrilio.aisdv1.domain.usecase.gallery.DeleteAllGalleryUseCaseImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [DeleteAllGalleryUseCaseImpl].
 */
class DeleteAllGalleryUseCaseFactory :
    Function2<Scope, ParametersHolder, DeleteAllGalleryUseCase> {
  override operator fun invoke(scope: Scope, params: ParametersHolder): DeleteAllGalleryUseCase {
        // The single argument is resolved by type inference, and a missing Koin definition throws
        // here.
        return DeleteAllGalleryUseCaseImpl(
            scope.get(),
        )
    }
}
