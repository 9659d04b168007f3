package com.jalrilio.aisdv1.domain.di

import com.jalrilio.aisdv1.domain.usecase.gallery.GetAllGalleryUseCase
import com.jalrilio.aisdv1.domain.usecase.gallery.GetAllGalleryUseCaseImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [GetAllGalleryUseCaseImpl].
 */
class GetAllGalleryUseCaseFactory :
    Function2<Scope, ParametersHolder, GetAllGalleryUseCase> {
  /**
   * The object built is a GetAllGalleryUseCaseImpl around the scope's GenerationResultRepository.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): GetAllGalleryUseCase {
        return GetAllGalleryUseCaseImpl(
            scope.get(),
        )
    }
}
