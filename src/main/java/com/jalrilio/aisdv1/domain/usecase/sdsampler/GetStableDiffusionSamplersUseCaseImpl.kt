/*
 * Implements the sampler use case by returning StableDiffusionSamplersRepository's samplers
 * unchanged.
 */
package com.jalrilio.aisdv1.domain.usecase.sdsampler

import com.jalrilio.aisdv1.domain.repository.StableDiffusionSamplersRepository

class GetStableDiffusionSamplersUseCaseImpl(
    private val stableDiffusionSamplersRepository: StableDiffusionSamplersRepository,
) : GetStableDiffusionSamplersUseCase {
    override fun invoke() = stableDiffusionSamplersRepository.getSamplers()
}
