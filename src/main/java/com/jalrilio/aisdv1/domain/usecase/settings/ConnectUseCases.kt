package com.jalrilio.aisdv1.domain.usecase.settings

import com.jalrilio.aisdv1.core.localization.R as LocalizationR
import com.jalrilio.aisdv1.core.validation.url.ValidationException
import com.jalrilio.aisdv1.core.validation.url.validateServerUrl
import com.jalrilio.aisdv1.domain.entity.ServerSource
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.repository.ConnectionRepository
import com.jalrilio.aisdv1.domain.repository.DownloadableModelRepository
import io.reactivex.rxjava3.core.Completable

interface ConnectToA1111UseCase {
    operator fun invoke(url: String, login: String, password: String): Completable
}

interface ConnectToSwarmUiUseCase {
    operator fun invoke(url: String): Completable
}

/** The connect use cases of the services that take an API key. */
interface ConnectWithKeyUseCase {
    operator fun invoke(apiKey: String): Completable
}

interface ConnectToHordeUseCase : ConnectWithKeyUseCase
interface ConnectToHuggingFaceUseCase : ConnectWithKeyUseCase
interface ConnectToOpenAiUseCase : ConnectWithKeyUseCase
interface ConnectToStabilityAiUseCase : ConnectWithKeyUseCase

/** The connect use cases of on-device models, which must be downloaded first. */
interface ConnectToModelUseCase {
    operator fun invoke(modelId: String): Completable
}

interface ConnectToLocalDiffusionUseCase : ConnectToModelUseCase
interface ConnectToMediaPipeUseCase : ConnectToModelUseCase

/** Makes [source] the one in use and marks the setup complete. */
private fun PreferenceManager.complete(source: ServerSource) {
    this.source = source
    setupComplete = true
}

private fun connectUrl(
    url: String,
    check: (String) -> Completable,
    store: (String) -> Unit,
    complete: () -> Unit,
) = Completable.defer {
    validateServerUrl(url)
    val serverUrl = url.trimEnd('/') + "/"
    // Stored before the check: the HTTP client reads the A1111 login from the preferences.
    store(serverUrl)
    check(serverUrl).doOnComplete { complete() }
}

class ConnectToA1111UseCaseImpl(
    private val connectionRepository: ConnectionRepository,
    private val preferenceManager: PreferenceManager,
) : ConnectToA1111UseCase {
    override fun invoke(url: String, login: String, password: String) = with(preferenceManager) {
        connectUrl(url, connectionRepository::checkAutomatic1111, {
            automatic1111ServerUrl = it
            automatic1111Login = login
            automatic1111Password = password
        }) { complete(ServerSource.AUTOMATIC1111) }
    }
}

class ConnectToSwarmUiUseCaseImpl(
    private val connectionRepository: ConnectionRepository,
    private val preferenceManager: PreferenceManager,
) : ConnectToSwarmUiUseCase {
    override fun invoke(url: String) = with(preferenceManager) {
        connectUrl(url, connectionRepository::checkSwarmUi, { swarmServerUrl = it }) { complete(ServerSource.SWARM_UI) }
    }
}

/** Checks [apiKey] with [check], then stores it with [store] as the key of [source]. */
abstract class ConnectWithKeyUseCaseImpl(
    private val preferenceManager: PreferenceManager,
    private val source: ServerSource,
    private val check: (String) -> Completable,
    private val store: PreferenceManager.(String) -> Unit,
) : ConnectWithKeyUseCase {
    override fun invoke(apiKey: String) = Completable.defer {
        if (apiKey.isBlank()) throw ValidationException(LocalizationR.string.error_empty_field)
        check(apiKey).doOnComplete {
            preferenceManager.store(apiKey)
            preferenceManager.complete(source)
        }
    }
}

class ConnectToHordeUseCaseImpl(repository: ConnectionRepository, preferenceManager: PreferenceManager) :
    ConnectWithKeyUseCaseImpl(preferenceManager, ServerSource.HORDE, repository::checkHorde, { hordeApiKey = it }),
    ConnectToHordeUseCase

class ConnectToHuggingFaceUseCaseImpl(repository: ConnectionRepository, preferenceManager: PreferenceManager) :
    ConnectWithKeyUseCaseImpl(preferenceManager, ServerSource.HUGGING_FACE, repository::checkHuggingFace, { huggingFaceApiKey = it }),
    ConnectToHuggingFaceUseCase

class ConnectToOpenAiUseCaseImpl(repository: ConnectionRepository, preferenceManager: PreferenceManager) :
    ConnectWithKeyUseCaseImpl(preferenceManager, ServerSource.OPEN_AI, repository::checkOpenAi, { openAiApiKey = it }),
    ConnectToOpenAiUseCase

class ConnectToStabilityAiUseCaseImpl(repository: ConnectionRepository, preferenceManager: PreferenceManager) :
    ConnectWithKeyUseCaseImpl(preferenceManager, ServerSource.STABILITY_AI, repository::checkStabilityAi, { stabilityAiApiKey = it }),
    ConnectToStabilityAiUseCase

/** Refuses a model that is not on the device, else stores it with [store] as the model of [source]. */
abstract class ConnectToModelUseCaseImpl(
    private val repository: DownloadableModelRepository,
    private val preferenceManager: PreferenceManager,
    private val source: ServerSource,
    private val store: PreferenceManager.(String) -> Unit,
) : ConnectToModelUseCase {
    override fun invoke(modelId: String) = Completable.fromAction {
        if (modelId.isBlank() || !repository.isDownloaded(modelId)) throw ValidationException(LocalizationR.string.error_download_fail)
        preferenceManager.store(modelId)
        preferenceManager.complete(source)
    }
}

class ConnectToLocalDiffusionUseCaseImpl(repository: DownloadableModelRepository, preferenceManager: PreferenceManager) :
    ConnectToModelUseCaseImpl(repository, preferenceManager, ServerSource.LOCAL, { localModelId = it }),
    ConnectToLocalDiffusionUseCase

class ConnectToMediaPipeUseCaseImpl(repository: DownloadableModelRepository, preferenceManager: PreferenceManager) :
    ConnectToModelUseCaseImpl(repository, preferenceManager, ServerSource.MEDIA_PIPE, { mediaPipeModelId = it }),
    ConnectToMediaPipeUseCase
