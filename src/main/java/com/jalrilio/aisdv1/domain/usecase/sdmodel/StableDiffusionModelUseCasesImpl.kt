/*
 * Implements both model use cases on top of Automatic1111Repository.
 */
package com.jalrilio.aisdv1.domain.usecase.sdmodel

import com.jalrilio.aisdv1.domain.repository.Automatic1111Repository
import io.reactivex.rxjava3.core.Single

class GetStableDiffusionModelsUseCaseImpl(private val repository: Automatic1111Repository) : GetStableDiffusionModelsUseCase {
    /**
     * zip waits for both requests, then flags each model whose title equals the checkpoint. For
     * example, checkpoint "a" with models a and b gives (a, true) and (b, false). If either
     * request fails, the whole call fails.
     */
    override fun invoke() = Single.zip(repository.getModels(), repository.getCheckpoint()) { models, checkpoint ->
        models.map { it to (it.title == checkpoint) }
    }
}

class SelectStableDiffusionModelUseCaseImpl(private val repository: Automatic1111Repository) : SelectStableDiffusionModelUseCase {
    override fun invoke(modelName: String) = repository.selectCheckpoint(modelName)
}
