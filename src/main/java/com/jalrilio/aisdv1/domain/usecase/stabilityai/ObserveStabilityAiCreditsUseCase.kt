/*
 * Turns preference changes into a stream of the Stability AI credit balance.
 */
package com.jalrilio.aisdv1.domain.usecase.stabilityai

import com.jalrilio.aisdv1.domain.entity.ServerSource
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.network.api.account.StabilityAiCreditsApi
import io.reactivex.rxjava3.core.Flowable

interface ObserveStabilityAiCreditsUseCase {
    operator fun invoke(): Flowable<Float>
}

/** Fetches the credits again whenever the Stability AI key changes. */
class ObserveStabilityAiCreditsUseCaseImpl(
    private val preferenceManager: PreferenceManager,
    private val api: StabilityAiCreditsApi,
) : ObserveStabilityAiCreditsUseCase {

    /**
     * Only emissions whose source is Stability AI pass the filter. distinctUntilChanged skips
     * repeats of the same key. switchMapSingle drops a pending request when a newer key arrives.
     * If a request fails, the whole stream ends with that error.
     */
    override fun invoke(): Flowable<Float> = preferenceManager.observe()
        .filter { it.source == ServerSource.STABILITY_AI }
        .map { it.stabilityAiApiKey }
        .distinctUntilChanged()
        .switchMapSingle { key -> api.fetchCredits("Bearer $key").map { it.credits } }
}
