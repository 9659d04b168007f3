/*
 * Holds the developer menu's logic: a tap counter that turns developer mode on, and a view model
 * that either inserts a test result with bad base64 or opens the logger.
 */
package com.jalrilio.aisdv1.presentation.screen.debug

import com.jalrilio.aisdv1.core.common.schedulers.SchedulersProvider
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.usecase.debug.DebugInsertBadBase64UseCase
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.android.core.mvi.*
import timber.log.Timber

/** Counts taps on the version; the seventh turns developer mode on. */
class DebugMenuAccessor(private val preferenceManager: PreferenceManager) {
    /**
     * The count belongs to this instance and is never reset, so taps add up for as long as the
     * accessor lives.
     */
    private var taps = 0

    operator fun invoke() {
        // The pre-increment tests the new count, so the seventh call sets the flag. Later calls
        // push taps past 7 and never match again, which means the preference is written only once.
        if (++taps == 7) preferenceManager.developerMode = true
    }
}

enum class DebugMenuIntent : MviIntent { INSERT_BAD_BASE64, OPEN_LOGGER }

class DebugMenuViewModel(
    private val debugInsertBadBase64UseCase: DebugInsertBadBase64UseCase,
    private val schedulersProvider: SchedulersProvider,
    private val mainRouter: MainRouter,
) : MviViewModel<EmptyState, DebugMenuIntent, EmptyEffect>(EmptyState) {

    override fun processIntent(intent: DebugMenuIntent) {
        when (intent) {
            // The insert runs on the io scheduler and its outcome is handled on ui. Success only
            // logs a debug line, and a failure goes to Timber.e.
            DebugMenuIntent.INSERT_BAD_BASE64 -> debugInsertBadBase64UseCase()
                .subscribeOn(schedulersProvider.io)
                .observeOn(schedulersProvider.ui)
                .subscribe({ Timber.d("Inserted a result with bad base64") }, Timber::e)
                .addToDisposable()

            // Pushes the logger onto the back stack without clearing it, so back returns to this
            // menu.
            DebugMenuIntent.OPEN_LOGGER -> mainRouter.navigateToLogger()
        }
    }
}
