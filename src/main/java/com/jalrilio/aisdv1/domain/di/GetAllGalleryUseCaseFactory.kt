package com.jalrilio.aisdv1.domain.di

import com.jalrilio.aisdv1.domain.repository.GenerationResultRepository
import com.jalrilio.aisdv1.domain.usecase.gallery.GetAllGalleryUseCaseImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [GetAllGalleryUseCaseImpl].
 */
class GetAllGalleryUseCaseFactory :
    Function2<Scope, ParametersHolder, Any?> {
  /**
   * The return type is Any? to fit Function2; the object built is a GetAllGalleryUseCaseImpl
   * around the scope's GenerationResultRepository.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): Any? {
        val generationResultRepository = scope.get<GenerationResultRepository>()
        return GetAllGalleryUseCaseImpl(
            generationResultRepository,
        )
    }
}
