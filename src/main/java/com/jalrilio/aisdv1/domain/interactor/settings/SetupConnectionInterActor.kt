package com.jalrilio.aisdv1.domain.interactor.settings

import com.jalrilio.aisdv1.domain.usecase.settings.ConnectToA1111UseCase
import com.jalrilio.aisdv1.domain.usecase.settings.ConnectToHordeUseCase
import com.jalrilio.aisdv1.domain.usecase.settings.ConnectToHuggingFaceUseCase
import com.jalrilio.aisdv1.domain.usecase.settings.ConnectToLocalDiffusionUseCase
import com.jalrilio.aisdv1.domain.usecase.settings.ConnectToMediaPipeUseCase
import com.jalrilio.aisdv1.domain.usecase.settings.ConnectToOpenAiUseCase
import com.jalrilio.aisdv1.domain.usecase.settings.ConnectToStabilityAiUseCase
import com.jalrilio.aisdv1.domain.usecase.settings.ConnectToSwarmUiUseCase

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
