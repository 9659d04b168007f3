package com.jalrilio.aisdv1.domain.usecase.sdmodel

import com.jalrilio.aisdv1.domain.repository.ServerConfigurationRepository
import com.jalrilio.aisdv1.domain.repository.StableDiffusionModelsRepository
import io.reactivex.rxjava3.core.Single

class GetStableDiffusionModelsUseCaseImpl(
    private val modelsRepository: StableDiffusionModelsRepository,
    private val configurationRepository: ServerConfigurationRepository,
) : GetStableDiffusionModelsUseCase {
    override fun invoke() = Single.zip(modelsRepository.getModels(), configurationRepository.getCheckpoint()) { models, checkpoint ->
        models.map { it to (it.title == checkpoint) }
    }
}

class SelectStableDiffusionModelUseCaseImpl(
    private val configurationRepository: ServerConfigurationRepository,
) : SelectStableDiffusionModelUseCase {
    override fun invoke(modelName: String) = configurationRepository.selectCheckpoint(modelName)
}
