/*
 * Fetches the server's embeddings and returns them as a list of strings, passing the call
 * unchanged to EmbeddingsRepository.
 */
package com.jalrilio.aisdv1.domain.usecase.sdembedding

import com.jalrilio.aisdv1.domain.repository.EmbeddingsRepository
import io.reactivex.rxjava3.core.Single

interface FetchAndGetEmbeddingsUseCase {
    operator fun invoke(): Single<List<String>>
}

class FetchAndGetEmbeddingsUseCaseImpl(private val repository: EmbeddingsRepository) : FetchAndGetEmbeddingsUseCase {
    override fun invoke() = repository.fetchAndGetEmbeddings()
}
