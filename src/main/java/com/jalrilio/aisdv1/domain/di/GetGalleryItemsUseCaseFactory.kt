/*
 * Builds the use case that reads gallery items, with one dependency looked up in the supplied Koin
 * scope.
 */
package com.jalrilio.aisdv1.domain.di

import com.jalrilio.aisdv1.domain.usecase.gallery.GetGalleryItemsUseCase
import com.jalrilio.aisdv1.domain.usecase.gallery.GetGalleryItemsUseCaseImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [GetGalleryItemsUseCaseImpl].
 */
class GetGalleryItemsUseCaseFactory :
    Function2<Scope, ParametersHolder, GetGalleryItemsUseCase> {
  /**
   * Returns a new impl per call; the argument's type is inferred, so no explicit type appears
   * here.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): GetGalleryItemsUseCase {
        return GetGalleryItemsUseCaseImpl(
            scope.get(),
        )
    }
}
