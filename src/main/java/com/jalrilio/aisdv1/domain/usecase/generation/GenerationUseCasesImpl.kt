package com.jalrilio.aisdv1.domain.usecase.generation

import com.jalrilio.aisdv1.domain.entity.ServerSource
import com.jalrilio.aisdv1.domain.entity.TextToImagePayload
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.repository.HordeGenerationRepository
import com.jalrilio.aisdv1.domain.repository.HuggingFaceGenerationRepository
import com.jalrilio.aisdv1.domain.repository.LocalDiffusionGenerationRepository
import com.jalrilio.aisdv1.domain.repository.MediaPipeGenerationRepository
import com.jalrilio.aisdv1.domain.repository.OpenAiGenerationRepository
import com.jalrilio.aisdv1.domain.repository.StabilityAiGenerationRepository
import com.jalrilio.aisdv1.domain.repository.StableDiffusionGenerationRepository
import com.jalrilio.aisdv1.domain.repository.SwarmUiGenerationRepository
import io.reactivex.rxjava3.core.Completable

class TextToImageUseCaseImpl(
    private val stableDiffusionGenerationRepository: StableDiffusionGenerationRepository,
    private val hordeGenerationRepository: HordeGenerationRepository,
    private val huggingFaceGenerationRepository: HuggingFaceGenerationRepository,
    private val openAiGenerationRepository: OpenAiGenerationRepository,
    private val stabilityAiGenerationRepository: StabilityAiGenerationRepository,
    private val swarmUiGenerationRepository: SwarmUiGenerationRepository,
    private val localDiffusionGenerationRepository: LocalDiffusionGenerationRepository,
    private val mediaPipeGenerationRepository: MediaPipeGenerationRepository,
    private val preferenceManager: PreferenceManager,
) : TextToImageUseCase {

    override fun invoke(payload: TextToImagePayload) = when (preferenceManager.source) {
        ServerSource.AUTOMATIC1111 -> stableDiffusionGenerationRepository
        ServerSource.SWARM_UI -> swarmUiGenerationRepository
        ServerSource.HORDE -> hordeGenerationRepository
        ServerSource.HUGGING_FACE -> huggingFaceGenerationRepository
        ServerSource.OPEN_AI -> openAiGenerationRepository
        ServerSource.STABILITY_AI -> stabilityAiGenerationRepository
        ServerSource.LOCAL -> localDiffusionGenerationRepository
        ServerSource.MEDIA_PIPE -> mediaPipeGenerationRepository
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
    private val stableDiffusionGenerationRepository: StableDiffusionGenerationRepository,
    private val swarmUiGenerationRepository: SwarmUiGenerationRepository,
    private val localDiffusionGenerationRepository: LocalDiffusionGenerationRepository,
    private val preferenceManager: PreferenceManager,
) : InterruptGenerationUseCase {

    override fun invoke(): Completable = when (preferenceManager.source) {
        ServerSource.AUTOMATIC1111 -> stableDiffusionGenerationRepository.interrupt()
        ServerSource.SWARM_UI -> swarmUiGenerationRepository.interrupt()
        ServerSource.LOCAL -> localDiffusionGenerationRepository.interrupt()
        else -> Completable.complete()
    }
}
