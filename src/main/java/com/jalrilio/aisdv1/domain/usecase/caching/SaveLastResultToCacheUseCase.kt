/*
 * Holds only the newest result: each call replaces the previous one, and last stays null until the
 * first call.
 */
package com.jalrilio.aisdv1.domain.usecase.caching

import com.jalrilio.aisdv1.domain.entity.AiGenerationResult

interface SaveLastResultToCacheUseCase {
    operator fun invoke(result: AiGenerationResult)
}

/** Keeps the last unsaved result in memory until the user saves it. */
class SaveLastResultToCacheUseCaseImpl : SaveLastResultToCacheUseCase {

    var last: AiGenerationResult? = null

    override fun invoke(result: AiGenerationResult) {
        last = result
    }
}
