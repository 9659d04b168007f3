/*
 * Routes generation and interruption to the repository of the source chosen in preferences, and
 * passes the two status streams straight through. The source is read on every call, so a change in
 * settings applies to the next request.
 */
package com.jalrilio.aisdv1.domain.usecase.generation

import com.jalrilio.aisdv1.domain.entity.ServerSource
import com.jalrilio.aisdv1.domain.entity.TextToImagePayload
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.repository.*
import io.reactivex.rxjava3.core.Completable

/**
 * Holds every generation repository so any source can be picked on each call.
 */
class TextToImageUseCaseImpl(
    private val stableDiffusion: StableDiffusionGenerationRepository,
    private val horde: HordeGenerationRepository,
    private val huggingFace: HuggingFaceGenerationRepository,
    private val openAi: OpenAiGenerationRepository,
    private val stabilityAi: StabilityAiGenerationRepository,
    private val swarmUi: SwarmUiGenerationRepository,
    private val localDiffusion: LocalDiffusionGenerationRepository,
    private val mediaPipe: MediaPipeGenerationRepository,
    private val preferenceManager: PreferenceManager,
) : TextToImageUseCase {

    /**
     * The when covers every ServerSource value, so a new value will not compile until it is given
     * a repository. The single result is wrapped as a one-item list.
     */
    override fun invoke(payload: TextToImagePayload) = when (preferenceManager.source) {
        ServerSource.AUTOMATIC1111 -> stableDiffusion
        ServerSource.SWARM_UI -> swarmUi
        ServerSource.HORDE -> horde
        ServerSource.HUGGING_FACE -> huggingFace
        ServerSource.OPEN_AI -> openAi
        ServerSource.STABILITY_AI -> stabilityAi
        ServerSource.LOCAL -> localDiffusion
        ServerSource.MEDIA_PIPE -> mediaPipe
    }.generateFromText(payload).map { listOf(it) }
}

class ObserveHordeProcessStatusUseCaseImpl(private val repository: HordeGenerationRepository) :
    ObserveHordeProcessStatusUseCase {
    override fun invoke() = repository.observeStatus()
}

class ObserveLocalDiffusionProcessStatusUseCaseImpl(private val repository: LocalDiffusionGenerationRepository) :
    ObserveLocalDiffusionProcessStatusUseCase {
    override fun invoke() = repository.observeStatus()
}

/** Stops the running generation of the current source; sources without a stop call do nothing. */
class InterruptGenerationUseCaseImpl(
    private val stableDiffusion: StableDiffusionGenerationRepository,
    private val swarmUi: SwarmUiGenerationRepository,
    private val localDiffusion: LocalDiffusionGenerationRepository,
    private val preferenceManager: PreferenceManager,
) : InterruptGenerationUseCase {

    /**
     * The source is read at this moment, so switching sources while a generation runs sends the
     * stop to the new source, not to the one that is running.
     */
    override fun invoke(): Completable = when (preferenceManager.source) {
        ServerSource.AUTOMATIC1111 -> stableDiffusion.interrupt()
        ServerSource.SWARM_UI -> swarmUi.interrupt()
        ServerSource.LOCAL -> localDiffusion.interrupt()
        else -> Completable.complete()
    }
}
