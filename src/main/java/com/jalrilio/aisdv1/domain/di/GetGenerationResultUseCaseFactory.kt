/*
 * Creates the use case that retrieves a generation result, supplying its one dependency from the
 * Koin scope.
 */
package com.jalrilio.aisdv1.domain.di

import com.jalrilio.aisdv1.domain.usecase.generation.GetGenerationResultUseCase
import com.jalrilio.aisdv1.domain.usecase.generation.GetGenerationResultUseCaseImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [GetGenerationResultUseCaseImpl].
 */
class GetGenerationResultUseCaseFactory :
    Function2<Scope, ParametersHolder, GetGenerationResultUseCase> {
  override operator fun invoke(scope: Scope, params: ParametersHolder): GetGenerationResultUseCase {
        // The scope lookup runs before construction, so a missing definition throws and no impl is
        // created.
        return GetGenerationResultUseCaseImpl(
            scope.get(),
        )
    }
}
