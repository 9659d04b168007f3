/*
 * Declares one repository per backend by combining small capabilities. Every backend can generate;
 * A1111, SwarmUI and on-device diffusion can also be interrupted. Horde and on-device diffusion
 * also expose a progress stream. The use cases choose among these per source, so a backend's
 * interface decides what the app can do with it.
 */
package com.jalrilio.aisdv1.domain.repository

import com.jalrilio.aisdv1.domain.entity.AiGenerationResult
import com.jalrilio.aisdv1.domain.entity.HordeProcessStatus
import com.jalrilio.aisdv1.domain.entity.LocalDiffusionStatus
import com.jalrilio.aisdv1.domain.entity.TextToImagePayload
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

/** Makes an image from a text prompt on one source. */
interface TextToImageRepository {
    fun generateFromText(payload: TextToImagePayload): Single<AiGenerationResult>
}

/** A source whose running generation can be stopped. */
interface InterruptibleRepository {
    fun interrupt(): Completable
}

interface StableDiffusionGenerationRepository : TextToImageRepository, InterruptibleRepository

interface SwarmUiGenerationRepository : TextToImageRepository, InterruptibleRepository

interface HordeGenerationRepository : TextToImageRepository {
    fun observeStatus(): Flowable<HordeProcessStatus>
}

interface HuggingFaceGenerationRepository : TextToImageRepository

interface OpenAiGenerationRepository : TextToImageRepository

interface StabilityAiGenerationRepository : TextToImageRepository

interface LocalDiffusionGenerationRepository : TextToImageRepository, InterruptibleRepository {
    fun observeStatus(): Flowable<LocalDiffusionStatus>
}

interface MediaPipeGenerationRepository : TextToImageRepository

/**
 * Sampler names for A1111; the shown implementation shares a class with A1111 generation.
 */
interface StableDiffusionSamplersRepository {
    fun getSamplers(): Single<List<String>>
}
