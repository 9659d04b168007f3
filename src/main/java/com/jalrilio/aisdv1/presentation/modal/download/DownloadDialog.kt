/*
 * Shows the download sources of an on-device model and returns the chosen URL. The dialog sends
 * one intent per model id. The view model then loads the local models on the io scheduler, takes
 * the one with that id and puts its sources into state. The dialog renders those sources as
 * buttons.
 */
package com.jalrilio.aisdv1.presentation.modal.download

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.res.stringResource
import com.jalrilio.aisdv1.core.common.schedulers.*
import com.jalrilio.aisdv1.core.localization.R as LocalizationR
import com.jalrilio.aisdv1.domain.usecase.downloadable.GetLocalModelUseCase
import com.jalrilio.aisdv1.presentation.utils.koinViewModel
import com.jalrilio.android.core.mvi.*
import timber.log.Timber

/**
 * The list stays empty until loading finishes, so at first the dialog shows only its title.
 */
data class DownloadDialogState(val sources: List<String> = emptyList()) : MviState

data class DownloadDialogIntent(val modelId: String) : MviIntent

class DownloadDialogViewModel(
    private val getLocalModelUseCase: GetLocalModelUseCase,
    private val schedulersProvider: SchedulersProvider,
    dispatchersProvider: DispatchersProvider,
) : MviViewModel<DownloadDialogState, DownloadDialogIntent, EmptyEffect>(DownloadDialogState()) {
    override fun processIntent(intent: DownloadDialogIntent) {
        // first throws NoSuchElementException when no model has the id. That error goes to Timber,
        // and the sources in state stay unchanged.
        getLocalModelUseCase()
            .map { models -> models.first { it.id == intent.modelId }.sources }
            .subscribeOn(schedulersProvider.io)
            .observeOn(schedulersProvider.ui)
            .subscribe({ sources -> updateState { it.copy(sources = sources) } }, Timber::e)
            .addToDisposable()
    }
}

/** Lists the download sources of the model [modelId]; [onDownload] gets the chosen one. */
@Composable
fun DownloadDialog(modelId: String, onDismissRequest: () -> Unit, onDownload: (String) -> Unit) {
    // The key gives each model id its own view model, so the sources of one model are never shown
    // for another.
    val viewModel = koinViewModel<DownloadDialogViewModel>(key = "download-$modelId")
    val state by viewModel.state.collectAsState()
    // Keyed on modelId, the load runs once per id, and again when the id changes, but not on every
    // recomposition.
    LaunchedEffect(modelId) { viewModel.processIntent(DownloadDialogIntent(modelId)) }
    // confirmButton is empty, so the source buttons are the dialog's only actions.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {},
        title = { Text(stringResource(LocalizationR.string.title_select_download_source)) },
        text = { Column { state.sources.forEach { url -> TextButton({ onDownload(url) }) { Text(url) } } } },
    )
}
