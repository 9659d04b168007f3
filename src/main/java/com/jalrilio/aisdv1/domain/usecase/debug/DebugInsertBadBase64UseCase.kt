/*
 * Inserts one gallery row whose image is the literal text "bad_base64", with the prompt "Bad
 * base64" and fixed settings. ignoreElement then drops the new row's id, so callers get only
 * completion or an error.
 */
package com.jalrilio.aisdv1.domain.usecase.debug

import com.jalrilio.aisdv1.domain.entity.AiGenerationResult
import com.jalrilio.aisdv1.domain.repository.GenerationResultRepository
import io.reactivex.rxjava3.core.Completable
import java.util.Date

interface DebugInsertBadBase64UseCase {
    operator fun invoke(): Completable
}

class DebugInsertBadBase64UseCaseImpl(private val repository: GenerationResultRepository) : DebugInsertBadBase64UseCase {
    override fun invoke(): Completable = repository.insert(
        AiGenerationResult(
            0, "bad_base64", "", Date(), AiGenerationResult.Type.TEXT_TO_IMAGE, "Bad base64", "",
            512, 512, 20, 7f, false, "", "", "", 0f, 0f, false,
        ),
    ).ignoreElement()
}
