/*
 * Assembles the LoRA fetch-and-get use case, passing the constructor a single object resolved from
 * the Koin scope.
 */
package com.jalrilio.aisdv1.domain.di

import com.jalrilio.aisdv1.domain.usecase.sdlora.FetchAndGetLorasUseCase
import com.jalrilio.aisdv1.domain.usecase.sdlora.FetchAndGetLorasUseCaseImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [FetchAndGetLorasUseCaseImpl].
 */
class FetchAndGetLorasUseCaseFactory :
    Function2<Scope, ParametersHolder, FetchAndGetLorasUseCase> {
  /**
   * Every invocation yields a fresh impl around whatever instance the scope returns for that type.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): FetchAndGetLorasUseCase {
        return FetchAndGetLorasUseCaseImpl(
            scope.get(),
        )
    }
}
