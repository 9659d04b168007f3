/*
 * Bundles one connect use case per backend, one for each ServerSource value, so a settings screen
 * can take a single dependency. The implementation only stores what it is given.
 */
package com.jalrilio.aisdv1.domain.interactor.settings

import com.jalrilio.aisdv1.domain.usecase.settings.*

interface SetupConnectionInterActor {
    val connectToHorde: ConnectToHordeUseCase
    val connectToLocal: ConnectToLocalDiffusionUseCase
    val connectToMediaPipe: ConnectToMediaPipeUseCase
    val connectToA1111: ConnectToA1111UseCase
    val connectToHuggingFace: ConnectToHuggingFaceUseCase
    val connectToOpenAi: ConnectToOpenAiUseCase
    val connectToStabilityAi: ConnectToStabilityAiUseCase
    val connectToSwarmUi: ConnectToSwarmUiUseCase
}

class SetupConnectionInterActorImpl(
    override val connectToHorde: ConnectToHordeUseCase,
    override val connectToLocal: ConnectToLocalDiffusionUseCase,
    override val connectToMediaPipe: ConnectToMediaPipeUseCase,
    override val connectToA1111: ConnectToA1111UseCase,
    override val connectToHuggingFace: ConnectToHuggingFaceUseCase,
    override val connectToOpenAi: ConnectToOpenAiUseCase,
    override val connectToStabilityAi: ConnectToStabilityAiUseCase,
    override val connectToSwarmUi: ConnectToSwarmUiUseCase,
) : SetupConnectionInterActor
