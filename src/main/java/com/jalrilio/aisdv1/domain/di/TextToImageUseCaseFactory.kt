/*
 * Assembles the text-to-image use case for Koin from eight generation repositories and a
 * preference manager, all resolved by explicit type from the current scope and handed to the impl
 * in one positional call.
 */
package com.jalrilio.aisdv1.domain.di

import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.repository.HordeGenerationRepository
import com.jalrilio.aisdv1.domain.repository.HuggingFaceGenerationRepository
import com.jalrilio.aisdv1.domain.repository.LocalDiffusionGenerationRepository
import com.jalrilio.aisdv1.domain.repository.MediaPipeGenerationRepository
import com.jalrilio.aisdv1.domain.repository.OpenAiGenerationRepository
import com.jalrilio.aisdv1.domain.repository.StabilityAiGenerationRepository
import com.jalrilio.aisdv1.domain.repository.StableDiffusionGenerationRepository
import com.jalrilio.aisdv1.domain.repository.SwarmUiGenerationRepository
import com.jalrilio.aisdv1.domain.usecase.generation.TextToImageUseCase
import com.jalrilio.aisdv1.domain.usecase.generation.TextToImageUseCaseImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [TextToImageUseCaseImpl].
 */
class TextToImageUseCaseFactory :
    Function2<Scope, ParametersHolder, TextToImageUseCase> {
  /**
   * Returns a new use case per invocation, holding the instances the scope yields for each of the
   * nine requested types.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): TextToImageUseCase {
        // Every lookup uses an explicit type argument, so a missing definition for any repository
        // throws before the impl is constructed.
        val stableDiffusionGenerationRepository =
            scope.get<StableDiffusionGenerationRepository>()
        val hordeGenerationRepository = scope.get<HordeGenerationRepository>()
        val huggingFaceGenerationRepository = scope.get<HuggingFaceGenerationRepository>()
        val openAiGenerationRepository = scope.get<OpenAiGenerationRepository>()
        val stabilityAiGenerationRepository = scope.get<StabilityAiGenerationRepository>()
        val swarmUiGenerationRepository = scope.get<SwarmUiGenerationRepository>()
        val localDiffusionGenerationRepository =
            scope.get<LocalDiffusionGenerationRepository>()
        val mediaPipeGenerationRepository = scope.get<MediaPipeGenerationRepository>()
        // Resolved last and passed last, it is the only dependency handed to the impl here that is
        // not a repository.
        val preferenceManager = scope.get<PreferenceManager>()
        // Arguments are positional, so the order here, not the order of the lookups above, decides
        // which repository fills each constructor slot.
        return TextToImageUseCaseImpl(
            stableDiffusionGenerationRepository,
            hordeGenerationRepository,
            huggingFaceGenerationRepository,
            openAiGenerationRepository,
            stabilityAiGenerationRepository,
            swarmUiGenerationRepository,
            localDiffusionGenerationRepository,
            mediaPipeGenerationRepository,
            preferenceManager,
        )
    }
}
