/*
 * Stores one generation result through the repository. ignoreElement drops the value the insert
 * emits, so callers learn only that the insert completed or why it failed.
 */
package com.jalrilio.aisdv1.domain.usecase.generation

import com.jalrilio.aisdv1.domain.entity.AiGenerationResult
import com.jalrilio.aisdv1.domain.repository.GenerationResultRepository
import io.reactivex.rxjava3.core.Completable

interface SaveGenerationResultUseCase {
    operator fun invoke(result: AiGenerationResult): Completable
}

class SaveGenerationResultUseCaseImpl(private val repository: GenerationResultRepository) : SaveGenerationResultUseCase {
    override fun invoke(result: AiGenerationResult): Completable = repository.insert(result).ignoreElement()
}
