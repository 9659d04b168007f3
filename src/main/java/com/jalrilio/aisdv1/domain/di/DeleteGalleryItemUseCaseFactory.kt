/*
 * Creates the single-gallery-item delete use case for Koin, with its one collaborator pulled from
 * the scope.
 */
package com.jalrilio.aisdv1.domain.di

import com.jalrilio.aisdv1.domain.usecase.gallery.DeleteGalleryItemUseCase
import com.jalrilio.aisdv1.domain.usecase.gallery.DeleteGalleryItemUseCaseImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [DeleteGalleryItemUseCaseImpl].
 */
class DeleteGalleryItemUseCaseFactory :
    Function2<Scope, ParametersHolder, DeleteGalleryItemUseCase> {
  /**
   * Returns a new instance each time it is invoked, and the scope supplies the sole constructor
   * argument.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): DeleteGalleryItemUseCase {
        return DeleteGalleryItemUseCaseImpl(
            scope.get(),
        )
    }
}
