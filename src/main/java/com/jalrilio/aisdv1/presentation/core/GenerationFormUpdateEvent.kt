/*
 * Passes a saved result's prompt and parameters to the text-to-image form through a
 * PublishSubject.
 */
package com.jalrilio.aisdv1.presentation.core

import com.jalrilio.aisdv1.domain.entity.AiGenerationResult
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.subjects.PublishSubject

/** Carries a saved result's prompt and parameters back to the text-to-image form. */
class GenerationFormUpdateEvent {

    /**
     * A PublishSubject keeps nothing, so an update sent while no form is subscribed is lost.
     */
    private val subject = PublishSubject.create<AiGenerationResult>()

    fun update(result: AiGenerationResult) = subject.onNext(result)

    /**
     * LATEST keeps only the newest result when the subscriber falls behind.
     */
    fun observeTxt2ImgForm(): Flowable<AiGenerationResult> = subject.toFlowable(BackpressureStrategy.LATEST)
}
