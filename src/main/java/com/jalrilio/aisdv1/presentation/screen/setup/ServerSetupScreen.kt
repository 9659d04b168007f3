/*
 * Lets the user pick a server source, fill in the fields that source needs and connect; on success
 * it moves on to the post-splash config loader. Every keystroke is sent as an Edit intent carrying
 * a state transform, which the view model applies directly. Choosing a local or MediaPipe source
 * loads the on-device models of that type. Connecting with a model that is not downloaded first
 * opens a download dialog, whose Download intent downloads the model and then connects. Failures
 * from any step end in showError, which clears loading and picks a message resource.
 */
package com.jalrilio.aisdv1.presentation.screen.setup

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.*
import androidx.compose.ui.unit.dp
import com.jalrilio.aisdv1.core.common.schedulers.SchedulersProvider
import com.jalrilio.aisdv1.core.localization.R as LocalizationR
import com.jalrilio.aisdv1.core.validation.url.ValidationException
import com.jalrilio.aisdv1.domain.entity.ServerSource
import com.jalrilio.aisdv1.domain.interactor.settings.SetupConnectionInterActor
import com.jalrilio.aisdv1.domain.repository.LocalModel
import com.jalrilio.aisdv1.domain.usecase.downloadable.*
import com.jalrilio.aisdv1.presentation.modal.download.DownloadDialog
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.aisdv1.presentation.utils.koinViewModel
import com.jalrilio.android.core.mvi.*
import io.reactivex.rxjava3.core.Completable
import retrofit2.HttpException
import timber.log.Timber

/**
 * error holds a string resource id, not text. The screen reads downloadDialog and loading directly
 * to show the dialog and disable the button.
 */
data class ServerSetupState(
    val source: ServerSource = ServerSource.AUTOMATIC1111,
    val url: String = "",
    val login: String = "",
    val password: String = "",
    val apiKey: String = "",
    val models: List<LocalModel> = emptyList(),
    val modelId: String = "",
    val downloadDialog: Boolean = false,
    val loading: Boolean = false,
    val error: Int? = null,
) : MviState

sealed interface ServerSetupIntent : MviIntent {
    /**
     * Carries a function rather than values, so one intent covers every field. The transform is
     * applied to the state as it is when the intent is processed.
     */
    data class Edit(val change: (ServerSetupState) -> ServerSetupState) : ServerSetupIntent
    data class SelectSource(val source: ServerSource) : ServerSetupIntent
    data object Connect : ServerSetupIntent
    data class Download(val url: String) : ServerSetupIntent
}

class ServerSetupViewModel(
    private val setupConnectionInterActor: SetupConnectionInterActor,
    private val getLocalModelUseCase: GetLocalModelUseCase,
    private val downloadModelUseCase: DownloadModelUseCase,
    private val schedulersProvider: SchedulersProvider,
    private val router: MainRouter,
) : MviViewModel<ServerSetupState, ServerSetupIntent, EmptyEffect>(ServerSetupState()) {

    override fun processIntent(intent: ServerSetupIntent) {
        when (intent) {
            is ServerSetupIntent.Edit -> updateState(intent.change)
            is ServerSetupIntent.SelectSource -> selectSource(intent.source)
            // Suppose the chosen id matches a listed model that is not downloaded; then the dialog
            // opens instead of a connection. An id that matches no model, such as the empty one,
            // passes the check and connects straight away.
            ServerSetupIntent.Connect -> with(currentState) {
                if (models.any { it.id == modelId && !it.downloaded }) updateState { it.copy(downloadDialog = true) }
                else connect(connection())
            }
            is ServerSetupIntent.Download -> connect(
                downloadModelUseCase(currentState.modelId, intent.url)
                    .onErrorResumeNext { Completable.error(ValidationException(LocalizationR.string.error_download_fail)) }
                    .andThen(currentState.connection()),
            )
        }
    }

    private fun selectSource(source: ServerSource) {
        // Switching source clears the model list, the chosen id and the error. The URL, login,
        // password and API key are kept.
        updateState { it.copy(source = source, models = emptyList(), modelId = "", error = null) }
        // Only the on-device sources have a model list to load.
        if (source != ServerSource.LOCAL && source != ServerSource.MEDIA_PIPE) return
        // A model is kept when its type string equals the source's enum name; for example, type
        // "LOCAL" matches ServerSource.LOCAL. The first kept model is preselected, or the id
        // becomes empty when none match.
        getLocalModelUseCase()
            .map { models -> models.filter { it.type == source.name } }
            .subscribeOn(schedulersProvider.io)
            .observeOn(schedulersProvider.ui)
            .subscribe({ models ->
                // The list of a source that is no longer selected stays out.
                updateState { if (it.source != source) it else it.copy(models = models, modelId = models.firstOrNull()?.id.orEmpty()) }
            }, ::showError)
            .addToDisposable()
    }

    /**
     * Maps the selected source to the interactor call fed by that source's fields. AUTOMATIC1111
     * uses the URL and credentials, SwarmUI the URL, the hosted services the API key, and the
     * on-device sources the model id. The when is the expression's value and must be exhaustive,
     * so every new ServerSource entry needs a branch here.
     */
    private fun ServerSetupState.connection() = with(setupConnectionInterActor) {
        when (source) {
            ServerSource.AUTOMATIC1111 -> connectToA1111(url, login, password)
            ServerSource.SWARM_UI -> connectToSwarmUi(url)
            ServerSource.HORDE -> connectToHorde(apiKey)
            ServerSource.HUGGING_FACE -> connectToHuggingFace(apiKey)
            ServerSource.OPEN_AI -> connectToOpenAi(apiKey)
            ServerSource.STABILITY_AI -> connectToStabilityAi(apiKey)
            ServerSource.LOCAL -> connectToLocal(modelId)
            ServerSource.MEDIA_PIPE -> connectToMediaPipe(modelId)
        }
    }

    /**
     * Sets loading and closes the dialog before subscribing, which disables the button while the
     * attempt runs. Success navigates and leaves loading set; failure goes through showError.
     */
    private fun connect(connection: Completable) {
        updateState { it.copy(loading = true, error = null, downloadDialog = false) }
        connection
            .subscribeOn(schedulersProvider.io)
            .observeOn(schedulersProvider.ui)
            .subscribe(router::navigateToPostSplashConfigLoader, ::showError)
            .addToDisposable()
    }

    private fun showError(throwable: Throwable) {
        Timber.e(throwable)
        // A ValidationException keeps its own message id. An HTTP response from 400 to 499, such
        // as 401, maps to error_invalid. Anything else, such as a 500 or a network error, maps to
        // error_generic.
        val messageId = when {
            throwable is ValidationException -> throwable.messageId
            throwable is HttpException && throwable.code() in 400..499 -> LocalizationR.string.error_invalid
            else -> LocalizationR.string.error_generic
        }
        updateState { it.copy(loading = false, error = messageId) }
    }
}

/**
 * zip pairs labels with ServerSource.entries by position, so this list must follow the enum's
 * declaration order. zip stops at the shorter list, so a missing label drops the chip of the last
 * source.
 */
private val sourceNames = ServerSource.entries.zip(
    listOf(
        LocalizationR.string.srv_type_own, LocalizationR.string.srv_type_swarm_ui, LocalizationR.string.srv_type_horde,
        LocalizationR.string.srv_type_hugging_face, LocalizationR.string.srv_type_open_ai,
        LocalizationR.string.srv_type_stability_ai, LocalizationR.string.srv_type_local,
        LocalizationR.string.srv_type_media_pipe,
    ),
)

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ServerSetupScreen() {
    val viewModel = koinViewModel<ServerSetupViewModel>()
    val state by viewModel.state.collectAsState()
    // Wraps a state transform in an Edit intent; the field lambdas below pass a copy that changes
    // a single property.
    val edit = { change: (ServerSetupState) -> ServerSetupState -> viewModel.processIntent(ServerSetupIntent.Edit(change)) }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(stringResource(LocalizationR.string.title_server_setup), style = MaterialTheme.typography.headlineSmall)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            sourceNames.forEach { (source, name) ->
                FilterChip(
                    selected = state.source == source,
                    onClick = { viewModel.processIntent(ServerSetupIntent.SelectSource(source)) },
                    label = { Text(stringResource(name)) },
                )
            }
        }
        // The else branch covers the API-key sources, and all of them share the Horde API key
        // hint.
        when (state.source) {
            ServerSource.AUTOMATIC1111, ServerSource.SWARM_UI -> {
                Field(state.url, LocalizationR.string.hint_server_url) { value -> edit { it.copy(url = value) } }
                if (state.source == ServerSource.AUTOMATIC1111) {
                    Field(state.login, LocalizationR.string.hint_login) { value -> edit { it.copy(login = value) } }
                    Field(state.password, LocalizationR.string.hint_password, PasswordVisualTransformation()) { value ->
                        edit { it.copy(password = value) }
                    }
                }
            }
            // While the models load, or when none match, the list is empty. Connect then sends the
            // empty model id.
            ServerSource.LOCAL, ServerSource.MEDIA_PIPE -> state.models.forEach { model ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(state.modelId == model.id, { edit { it.copy(modelId = model.id) } })
                    Text("${model.name} (${model.size})")
                }
            }
            else -> Field(state.apiKey, LocalizationR.string.hint_server_horde_api_key) { value -> edit { it.copy(apiKey = value) } }
        }
        state.error?.let { Text(stringResource(it), color = MaterialTheme.colorScheme.error) }
        // Disabled only while loading. showError turns loading off again, and success navigates
        // away.
        Button({ viewModel.processIntent(ServerSetupIntent.Connect) }, enabled = !state.loading) {
            Text(stringResource(LocalizationR.string.action_connect))
        }
    }
    // Dismissing the dialog edits the flag off. Confirming passes the chosen URL to Download, and
    // connect then closes the dialog.
    if (state.downloadDialog) {
        DownloadDialog(state.modelId, { edit { it.copy(downloadDialog = false) } }) { url ->
            viewModel.processIntent(ServerSetupIntent.Download(url))
        }
    }
}

/**
 * A single-line, full-width field. visualTransformation changes only how the text is drawn, so a
 * masked password is still stored as typed.
 */
@Composable
private fun Field(
    value: String,
    label: Int,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onValueChange: (String) -> Unit,
) = OutlinedTextField(
    value, onValueChange, Modifier.fillMaxWidth(),
    label = { Text(stringResource(label)) }, singleLine = true, visualTransformation = visualTransformation,
)
