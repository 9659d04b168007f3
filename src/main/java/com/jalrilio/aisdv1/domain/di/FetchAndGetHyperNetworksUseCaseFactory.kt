/*
 * Builds the hypernetwork fetch-and-get use case for Koin, injecting one dependency found in the
 * given scope.
 */
package com.jalrilio.aisdv1.domain.di

import com.jalrilio.aisdv1.domain.usecase.sdhypernet.FetchAndGetHyperNetworksUseCase
import com.jalrilio.aisdv1.domain.usecase.sdhypernet.FetchAndGetHyperNetworksUseCaseImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [FetchAndGetHyperNetworksUseCaseImpl].
 */
class FetchAndGetHyperNetworksUseCaseFactory :
    Function2<Scope, ParametersHolder, FetchAndGetHyperNetworksUseCase> {
  override operator fun invoke(scope: Scope, params: ParametersHolder): FetchAndGetHyperNetworksUseCase {
        // scope.get resolves by the inferred constructor parameter type and throws if nothing
        // matching is defined in Koin.
        return FetchAndGetHyperNetworksUseCaseImpl(
            scope.get(),
        )
    }
}
