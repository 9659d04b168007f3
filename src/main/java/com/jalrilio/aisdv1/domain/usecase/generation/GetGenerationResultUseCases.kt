/*
 * Reads saved generation results from GenerationResultRepository, either one result by its id or
 * one page given by limit and offset. Both implementations pass the call straight to the
 * repository, so ordering, empty pages and errors all come from it.
 */
package com.jalrilio.aisdv1.domain.usecase.generation

import com.jalrilio.aisdv1.domain.entity.AiGenerationResult
import com.jalrilio.aisdv1.domain.repository.GenerationResultRepository
import io.reactivex.rxjava3.core.Single

interface GetGenerationResultUseCase { operator fun invoke(id: Long): Single<AiGenerationResult> }

/** Saved results, newest first. */
interface GetGenerationResultPagedUseCase { operator fun invoke(limit: Int, offset: Int): Single<List<AiGenerationResult>> }

class GetGenerationResultUseCaseImpl(private val repository: GenerationResultRepository) : GetGenerationResultUseCase {
    override fun invoke(id: Long) = repository.getById(id)
}

class GetGenerationResultPagedUseCaseImpl(private val repository: GenerationResultRepository) :
    GetGenerationResultPagedUseCase {
    override fun invoke(limit: Int, offset: Int) = repository.getPage(limit, offset)
}
