/*
 * Pairs the acquire and release wake-lock use cases so one dependency gives access to both; the
 * implementation only stores them.
 */
package com.jalrilio.aisdv1.domain.interactor.wakelock

import com.jalrilio.aisdv1.domain.usecase.wakelock.AcquireWakelockUseCase
import com.jalrilio.aisdv1.domain.usecase.wakelock.ReleaseWakeLockUseCase

interface WakeLockInterActor {
    val acquireWakelockUseCase: AcquireWakelockUseCase
    val releaseWakeLockUseCase: ReleaseWakeLockUseCase
}

class WakeLockInterActorImpl(
    override val acquireWakelockUseCase: AcquireWakelockUseCase,
    override val releaseWakeLockUseCase: ReleaseWakeLockUseCase,
) : WakeLockInterActor
