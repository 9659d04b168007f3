/*
 * Renders BackgroundWorkState from BackgroundWorkViewModel as one row: a spinner while work runs,
 * the last image, and a started or finished title. The title also serves as the image's content
 * description.
 */
package com.jalrilio.aisdv1.presentation.widget.work

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilio.aisdv1.presentation.utils.koinViewModel
import com.jalrilio.aisdv1.core.localization.R as LocalizationR

/** The running background generation, then the image it made. */
@Composable
fun BackgroundWorkWidget() {
    val viewModel = koinViewModel<BackgroundWorkViewModel>()
    val state by viewModel.state.collectAsState()
    val title = stringResource(
        if (state.running) LocalizationR.string.notification_started_title else LocalizationR.string.notification_finish_title,
    )
    // Idle with no image hides the row. Finished with an image shows the image and the finished
    // title. Running with an older image shows the spinner, that image and the started title
    // together.
    if (!state.running && state.image == null) return
    Row(Modifier.padding(8.dp)) {
        if (state.running) CircularProgressIndicator(Modifier.size(24.dp))
        state.image?.let { Image(it.asImageBitmap(), title, Modifier.size(48.dp)) }
        Text(title, Modifier.padding(8.dp))
    }
}
