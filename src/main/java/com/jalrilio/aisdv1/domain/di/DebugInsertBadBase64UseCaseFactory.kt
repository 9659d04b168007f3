package com.jalrilio.aisdv1.domain.di

import com.jalrilio.aisdv1.domain.repository.GenerationResultRepository
import com.jalrilio.aisdv1.domain.usecase.debug.DebugInsertBadBase64UseCaseImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [DebugInsertBadBase64UseCaseImpl].
 */
class DebugInsertBadBase64UseCaseFactory :
    Function2<Scope, ParametersHolder, Any?> {
  /**
   * Resolves the repository each time this runs; if GenerationResultRepository has no binding,
   * scope.get throws before any use case is built.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): Any? {
        val generationResultRepository = scope.get<GenerationResultRepository>()
        return DebugInsertBadBase64UseCaseImpl(
            generationResultRepository,
        )
    }
}
