/*
 * Produces the use case that fetches and returns embeddings, resolving its only dependency from
 * the Koin scope on every call.
 */
package com.jalrilio.aisdv1.domain.di

import com.jalrilio.aisdv1.domain.usecase.sdembedding.FetchAndGetEmbeddingsUseCase
import com.jalrilio.aisdv1.domain.usecase.sdembedding.FetchAndGetEmbeddingsUseCaseImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [FetchAndGetEmbeddingsUseCaseImpl].
 */
class FetchAndGetEmbeddingsUseCaseFactory :
    Function2<Scope, ParametersHolder, FetchAndGetEmbeddingsUseCase> {
  /**
   * Resolution happens when this is invoked, so the dependency must already be defined in Koin by
   * the time the use case is first requested.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): FetchAndGetEmbeddingsUseCase {
        return FetchAndGetEmbeddingsUseCaseImpl(
            scope.get(),
        )
    }
}
