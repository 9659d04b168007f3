package com.jalrilio.aisdv1.presentation.screen.setup

import androidx.annotation.StringRes
import com.jalrilio.aisdv1.core.common.schedulers.SchedulersProvider
import com.jalrilio.aisdv1.core.localization.R as LocalizationR
import com.jalrilio.aisdv1.core.validation.url.ValidationException
import com.jalrilio.aisdv1.domain.entity.ServerSource
import com.jalrilio.aisdv1.domain.interactor.settings.SetupConnectionInterActor
import com.jalrilio.aisdv1.domain.repository.LocalModel
import com.jalrilio.aisdv1.domain.usecase.downloadable.DownloadModelUseCase
import com.jalrilio.aisdv1.domain.usecase.downloadable.GetLocalModelsUseCase
import com.jalrilio.aisdv1.presentation.navigation.router.main.MainRouter
import com.jalrilio.android.core.mvi.EmptyEffect
import com.jalrilio.android.core.mvi.MviIntent
import com.jalrilio.android.core.mvi.MviState
import com.jalrilio.android.core.mvi.MviViewModel
import io.reactivex.rxjava3.core.Completable
import retrofit2.HttpException
import timber.log.Timber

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
    @StringRes val error: Int? = null,
) : MviState

sealed interface ServerSetupIntent : MviIntent {
    /** A change of the form's fields. */
    data class Edit(val change: (ServerSetupState) -> ServerSetupState) : ServerSetupIntent
    data class SelectSource(val source: ServerSource) : ServerSetupIntent
    data object Connect : ServerSetupIntent
    data class Download(val url: String) : ServerSetupIntent
}

class ServerSetupViewModel(
    private val setupConnectionInterActor: SetupConnectionInterActor,
    private val getLocalModelsUseCase: GetLocalModelsUseCase,
    private val downloadModelUseCase: DownloadModelUseCase,
    private val schedulersProvider: SchedulersProvider,
    private val router: MainRouter,
) : MviViewModel<ServerSetupState, ServerSetupIntent, EmptyEffect>(ServerSetupState()) {

    override fun processIntent(intent: ServerSetupIntent) {
        when (intent) {
            is ServerSetupIntent.Edit -> updateState(intent.change)
            is ServerSetupIntent.SelectSource -> selectSource(intent.source)
            ServerSetupIntent.Connect -> {
                val model = currentState.models.find { it.id == currentState.modelId }
                if (model?.downloaded == false) updateState { it.copy(downloadDialog = true) }
                else connect(currentState.connection())
            }
            is ServerSetupIntent.Download -> connect(
                downloadModelUseCase(currentState.modelId, intent.url)
                    .onErrorResumeNext { Completable.error(ValidationException(LocalizationR.string.error_download_fail)) }
                    .andThen(currentState.connection()),
            )
        }
    }

    private fun selectSource(source: ServerSource) {
        updateState { it.copy(source = source, models = emptyList(), modelId = "", error = null) }
        if (source != ServerSource.LOCAL && source != ServerSource.MEDIA_PIPE) return
        getLocalModelsUseCase(source)
            .subscribeOn(schedulersProvider.io)
            .observeOn(schedulersProvider.ui)
            .subscribe({ models ->
                updateState { it.copy(models = models, modelId = models.firstOrNull()?.id.orEmpty()) }
            }, ::showError)
            .addToDisposable()
    }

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
        val messageId = when {
            throwable is ValidationException -> throwable.messageId
            throwable is HttpException && throwable.code() in 400..499 -> LocalizationR.string.error_invalid
            else -> LocalizationR.string.error_generic
        }
        updateState { it.copy(loading = false, error = messageId) }
    }
}
