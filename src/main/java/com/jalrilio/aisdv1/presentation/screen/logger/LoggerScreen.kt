/*
 * Shows the contents of the app's log file as scrollable text, or an empty-log message when there
 * is none. The files directory comes from the composition's Context and is passed to
 * LoggerViewModel, which reads the file in the background.
 */
package com.jalrilio.aisdv1.presentation.screen.logger

import androidx.compose.foundation.*
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.jalrilio.aisdv1.presentation.utils.koinViewModel
import com.jalrilio.aisdv1.core.localization.R as LocalizationR

@Composable
fun LoggerScreen() {
    val viewModel = koinViewModel<LoggerViewModel>()
    val text = viewModel.state.collectAsState().value.text
    val filesDir = LocalContext.current.filesDir
    LaunchedEffect(filesDir) { viewModel.processIntent(LoggerIntent(filesDir)) }
    Text(text.ifEmpty { stringResource(LocalizationR.string.debug_logger_empty) }, Modifier.verticalScroll(rememberScrollState()))
}
