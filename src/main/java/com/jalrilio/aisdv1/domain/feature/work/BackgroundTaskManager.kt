/*
 * Queues text-to-image work away from any screen. Each scheduled task gets a numbered
 * notification, flags the shared observer as running, generates, saves every result, then reports
 * success or failure as a notification and through the observer. All tasks share one single-thread
 * scheduler, so they run strictly in order and a later task waits for the earlier ones.
 */
package com.jalrilio.aisdv1.domain.feature.work

import com.jalrilio.aisdv1.core.notification.PushNotificationManager
import com.jalrilio.aisdv1.domain.entity.TextToImagePayload
import com.jalrilio.aisdv1.domain.usecase.generation.*
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import com.jalrilio.aisdv1.core.localization.R as LocalizationR

interface BackgroundTaskManager {
    fun scheduleTextToImageTask(payload: TextToImagePayload)
}

/** Runs generations one by one, blocking its own thread of the app's process, apart from any screen. */
class BackgroundTaskManagerImpl(
    private val textToImageUseCase: TextToImageUseCase,
    private val saveGenerationResultUseCase: SaveGenerationResultUseCase,
    private val backgroundWorkObserver: BackgroundWorkObserver,
    private val pushNotificationManager: PushNotificationManager,
) : BackgroundTaskManager {

    /**
     * With one worker thread, the blocking calls inside one task never overlap with those of
     * another task.
     */
    private val scheduler = Schedulers.from(Executors.newSingleThreadExecutor())
    /**
     * Ids start at 1, and all three notifications of a task use that task's id.
     */
    private val taskIds = AtomicInteger()

    override fun scheduleTextToImageTask(payload: TextToImagePayload) {
        val id = taskIds.incrementAndGet()
        val notify = { title: Int, body: String -> pushNotificationManager.show(id, title, body) }
        // The call returns at once, and the work runs on the scheduler. doFinally clears the
        // running flag whether the task succeeded or failed.
        Single.fromCallable {
            notify(LocalizationR.string.notification_started_title, payload.prompt)
            // Running is set from inside the task, so a queued task does not flag running until
            // its turn comes.
            backgroundWorkObserver.postRunning(true)
            // Saves run one after another before the Single succeeds. A failed save fails the
            // whole task, and saves already made are not undone.
            textToImageUseCase(payload).blockingGet().onEach { saveGenerationResultUseCase(it).blockingAwait() }
        }
            .doFinally { backgroundWorkObserver.postRunning(false) }
            .subscribeOn(scheduler)
            .subscribe(
                { results ->
                    notify(LocalizationR.string.notification_finish_title, payload.prompt)
                    // Success carries the results that were saved.
                    backgroundWorkObserver.postResult(BackgroundWorkResult.Success(results))
                },
                { error ->
                    notify(LocalizationR.string.notification_fail_title, error.message.orEmpty())
                    // A null error message gives an empty notification body.
                    backgroundWorkObserver.postResult(BackgroundWorkResult.Error(error))
                },
            )
    }
}
