/*
 * Builds the wake-lock interactor for Koin by pairing an acquire use case with a release use case
 * from the scope.
 */
package com.jalrilio.aisdv1.domain.di

import com.jalrilio.aisdv1.domain.interactor.wakelock.WakeLockInterActor
import com.jalrilio.aisdv1.domain.interactor.wakelock.WakeLockInterActorImpl
import com.jalrilio.aisdv1.domain.usecase.wakelock.AcquireWakelockUseCase
import com.jalrilio.aisdv1.domain.usecase.wakelock.ReleaseWakeLockUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [WakeLockInterActorImpl].
 */
class WakeLockInterActorFactory :
    Function2<Scope, ParametersHolder, WakeLockInterActor> {
  /**
   * Both use cases are looked up by explicit type first, so a missing definition throws before
   * construction.
   */
  override operator fun invoke(scope: Scope, params: ParametersHolder): WakeLockInterActor {
        val acquireWakelockUseCase = scope.get<AcquireWakelockUseCase>()
        val releaseWakeLockUseCase = scope.get<ReleaseWakeLockUseCase>()
        // Positional call, with acquire going first and release second.
        return WakeLockInterActorImpl(
            acquireWakelockUseCase,
            releaseWakeLockUseCase,
        )
    }
}
