/*
 * Exposes acquiring and releasing one shared PowerManager.WakeLock as two use cases.
 */
package com.jalrilio.aisdv1.domain.usecase.wakelock

import android.os.PowerManager

interface AcquireWakelockUseCase {
    operator fun invoke()
}

interface ReleaseWakeLockUseCase {
    operator fun invoke()
}

/**
 * 30 * 60 * 1000L is 1,800,000 ms, which is thirty minutes.
 */
class AcquireWakelockUseCaseImpl(private val wakeLock: PowerManager.WakeLock) : AcquireWakelockUseCase {
    // The timeout frees the lock should a generation never end.
    override fun invoke() = wakeLock.acquire(30 * 60 * 1000L)
}

class ReleaseWakeLockUseCaseImpl(private val wakeLock: PowerManager.WakeLock) : ReleaseWakeLockUseCase {
    override fun invoke() {
        // Releasing a lock that is not held throws. The isHeld test avoids that, for example after
        // the timeout has already freed the lock.
        if (wakeLock.isHeld) wakeLock.release()
    }
}
