/*
 * Composable body that draws nothing: it skips when Compose reports nothing changed, and otherwise
 * only opens and closes a trace section.
 */
package com.jalrilio.aisdv1.presentation.widget.frame

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Empty composable content
internal object PhoneFrameComposableLambda : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2 and the composer is skipping, this group jumps
        // straight to its end.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                1182189616,
                changed,
                -1,
                "com.jalrilio.aisdv1.presentation.widget.frame.ComposableSingletons\$PhoneFrameKt.lambda\$1182189616.<anonymous> (PhoneFrame.kt:28)",
            )
        }
        // Tracing is checked again so the section opened above gets closed.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
