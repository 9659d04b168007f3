/*
 * Wires the use case that deletes several gallery items, giving its constructor one object taken
 * from the Koin scope.
 */
package com.jalrilio.aisdv1.domain.di

import com.jalrilio.aisdv1.domain.usecase.gallery.DeleteGalleryItemsUseCase
import com.jalrilio.aisdv1.domain.usecase.gallery.DeleteGalleryItemsUseCaseImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [DeleteGalleryItemsUseCaseImpl].
 */
class DeleteGalleryItemsUseCaseFactory :
    Function2<Scope, ParametersHolder, DeleteGalleryItemsUseCase> {
  override operator fun invoke(scope: Scope, params: ParametersHolder): DeleteGalleryItemsUseCase {
        // The type passed to scope.get is inferred from the impl's constructor, so changing that
        // parameter changes what is looked up.
        return DeleteGalleryItemsUseCaseImpl(
            scope.get(),
        )
    }
}
