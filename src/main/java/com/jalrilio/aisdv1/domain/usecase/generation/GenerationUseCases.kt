/*
 * Declares the generation entry points that screens and background work use. They generate from a
 * payload, watch Horde queue status and on-device progress, and stop the running generation.
 * Generation yields a list of results.
 */
package com.jalrilio.aisdv1.domain.usecase.generation

import com.jalrilio.aisdv1.domain.entity.AiGenerationResult
import com.jalrilio.aisdv1.domain.entity.HordeProcessStatus
import com.jalrilio.aisdv1.domain.entity.LocalDiffusionStatus
import com.jalrilio.aisdv1.domain.entity.TextToImagePayload
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

interface TextToImageUseCase {
    operator fun invoke(payload: TextToImagePayload): Single<List<AiGenerationResult>>
}

interface ObserveHordeProcessStatusUseCase {
    operator fun invoke(): Flowable<HordeProcessStatus>
}

interface ObserveLocalDiffusionProcessStatusUseCase {
    operator fun invoke(): Flowable<LocalDiffusionStatus>
}

interface InterruptGenerationUseCase {
    operator fun invoke(): Completable
}
