/*
 * Fetches the loras and returns them as a list of strings, passing the call straight to
 * LorasRepository.
 */
package com.jalrilio.aisdv1.domain.usecase.sdlora

import com.jalrilio.aisdv1.domain.repository.LorasRepository
import io.reactivex.rxjava3.core.Single

interface FetchAndGetLorasUseCase {
    operator fun invoke(): Single<List<String>>
}

class FetchAndGetLorasUseCaseImpl(private val lorasRepository: LorasRepository) : FetchAndGetLorasUseCase {
    override fun invoke() = lorasRepository.fetchAndGetLoras()
}
