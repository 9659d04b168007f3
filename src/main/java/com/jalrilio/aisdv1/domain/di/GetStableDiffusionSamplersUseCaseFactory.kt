/*
 * Provides Koin with the Stable Diffusion sampler lookup use case, built from one dependency
 * resolved in the scope.
 */
package com.jalrilio.aisdv1.domain.di

import com.jalrilio.aisdv1.domain.usecase.sdsampler.GetStableDiffusionSamplersUseCase
import com.jalrilio.aisdv1.domain.usecase.sdsampler.GetStableDiffusionSamplersUseCaseImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [GetStableDiffusionSamplersUseCaseImpl].
 */
class GetStableDiffusionSamplersUseCaseFactory :
    Function2<Scope, ParametersHolder, GetStableDiffusionSamplersUseCase> {
  /**
   * Each call constructs a new impl, and the dependency's type comes from inference on the impl's
   * constructor parameter.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): GetStableDiffusionSamplersUseCase {
        return GetStableDiffusionSamplersUseCaseImpl(
            scope.get(),
        )
    }
}
