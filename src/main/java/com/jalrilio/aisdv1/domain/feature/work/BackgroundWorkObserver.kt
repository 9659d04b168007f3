/*
 * Carries background-task state to screens through two streams. The running flag always has a
 * current value, starting at false, and late subscribers get it at once. The stream of finished
 * results is not replayed to late subscribers.
 */
package com.jalrilio.aisdv1.domain.feature.work

import com.jalrilio.aisdv1.domain.entity.AiGenerationResult
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The task manager posts exactly one of these per task.
 */
sealed interface BackgroundWorkResult {
    data class Success(val results: List<AiGenerationResult>) : BackgroundWorkResult
    data class Error(val error: Throwable) : BackgroundWorkResult
}

/** What the background work is doing and what it finished with. */
interface BackgroundWorkObserver {
    fun observeRunning(): Flowable<Boolean>
    fun observeResult(): Flowable<BackgroundWorkResult>
    fun postRunning(running: Boolean)
    fun postResult(result: BackgroundWorkResult)
}

class BackgroundWorkObserverImpl : BackgroundWorkObserver {

    private val running = BehaviorSubject.createDefault(false)
    private val results = PublishSubject.create<BackgroundWorkResult>()

    /**
     * LATEST lets a slow consumer skip straight to the newest flag.
     */
    override fun observeRunning(): Flowable<Boolean> = running.toFlowable(BackpressureStrategy.LATEST)

    /**
     * BUFFER keeps every result until it is consumed, so none is dropped for a slow consumer.
     */
    override fun observeResult(): Flowable<BackgroundWorkResult> = results.toFlowable(BackpressureStrategy.BUFFER)

    override fun postRunning(running: Boolean) = this.running.onNext(running)

    override fun postResult(result: BackgroundWorkResult) = results.onNext(result)
}
