/*
 * Error callback for EngineSelectionViewModel's subscriptions; it logs each failure under a tag
 * built from the view model's class name.
 */
package com.jalrilio.aisdv1.presentation.widget.engine

import timber.log.Timber

internal class EngineSelectionErrorLogger(
    private val receiver: EngineSelectionViewModel,
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        // Tag is the receiver's simple class name, without any nested/synthetic suffix
        val tag = receiver.javaClass.name
            .substringAfterLast(".")
            .let { if (it.contains("$")) it.substringBefore("$") else it }

        // Logs the throwable at error level under that tag and does not rethrow it, so the failure
        // ends here.
        Timber.tag(tag).e(error)
    }
}
