/*
 * Builds the settings interactor that bundles eight connection use cases by resolving each one
 * from the Koin scope and passing them in a fixed order.
 */
package com.jalrilio.aisdv1.domain.di

import com.jalrilio.aisdv1.domain.interactor.settings.SetupConnectionInterActor
import com.jalrilio.aisdv1.domain.interactor.settings.SetupConnectionInterActorImpl
import com.jalrilio.aisdv1.domain.usecase.settings.ConnectToA1111UseCase
import com.jalrilio.aisdv1.domain.usecase.settings.ConnectToHordeUseCase
import com.jalrilio.aisdv1.domain.usecase.settings.ConnectToHuggingFaceUseCase
import com.jalrilio.aisdv1.domain.usecase.settings.ConnectToLocalDiffusionUseCase
import com.jalrilio.aisdv1.domain.usecase.settings.ConnectToMediaPipeUseCase
import com.jalrilio.aisdv1.domain.usecase.settings.ConnectToOpenAiUseCase
import com.jalrilio.aisdv1.domain.usecase.settings.ConnectToStabilityAiUseCase
import com.jalrilio.aisdv1.domain.usecase.settings.ConnectToSwarmUiUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [SetupConnectionInterActorImpl].
 */
class SetupConnectionInterActorFactory :
    Function2<Scope, ParametersHolder, SetupConnectionInterActor> {
  /**
   * Returns a new interactor per call, each holding whatever instances the scope yields for the
   * eight use case types.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): SetupConnectionInterActor {
        // All eight lookups use explicit type arguments and run before construction, so if any has
        // no Koin definition, get throws and no interactor is built.
        val connectToHordeUseCase = scope.get<ConnectToHordeUseCase>()
        val connectToLocalDiffusionUseCase = scope.get<ConnectToLocalDiffusionUseCase>()
        val connectToMediaPipeUseCase = scope.get<ConnectToMediaPipeUseCase>()
        val connectToA1111UseCase = scope.get<ConnectToA1111UseCase>()
        val connectToHuggingFaceUseCase = scope.get<ConnectToHuggingFaceUseCase>()
        val connectToOpenAiUseCase = scope.get<ConnectToOpenAiUseCase>()
        val connectToStabilityAiUseCase = scope.get<ConnectToStabilityAiUseCase>()
        val connectToSwarmUiUseCase = scope.get<ConnectToSwarmUiUseCase>()
        // Arguments are passed positionally in the same order the locals were resolved, so adding
        // a connection means adding a lookup above and an argument here at the matching
        // constructor position.
        return SetupConnectionInterActorImpl(
            connectToHordeUseCase,
            connectToLocalDiffusionUseCase,
            connectToMediaPipeUseCase,
            connectToA1111UseCase,
            connectToHuggingFaceUseCase,
            connectToOpenAiUseCase,
            connectToStabilityAiUseCase,
            connectToSwarmUiUseCase,
        )
    }
}
