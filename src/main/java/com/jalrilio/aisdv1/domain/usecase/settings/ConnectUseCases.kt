/*
 * Connects the app to one of several generation back ends. Each call first validates its input,
 * then runs an optional check. Only after the check completes does it write the value and the
 * chosen ServerSource into PreferenceManager and mark setup as complete. ConnectUseCaseImpl owns
 * that sequence. Each subclass supplies a validator, a setter on PreferenceManager and a check
 * from ConnectionRepository. The on-device sources instead check only that the model has been
 * downloaded.
 */
package com.jalrilio.aisdv1.domain.usecase.settings

import com.jalrilio.aisdv1.core.localization.R as LocalizationR
import com.jalrilio.aisdv1.core.validation.url.*
import com.jalrilio.aisdv1.domain.entity.ServerSource
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.repository.*
import io.reactivex.rxjava3.core.Completable

/**
 * AUTOMATIC1111 takes three inputs, so it cannot share the single-string ConnectUseCase contract.
 */
interface ConnectToA1111UseCase {
    operator fun invoke(url: String, login: String, password: String): Completable
}

/** Connects with a server URL, an API key or the id of a model on the device. */
interface ConnectUseCase {
    operator fun invoke(input: String): Completable
}

/**
 * Each marker interface lets a source be requested as its own type while keeping ConnectUseCase's
 * signature.
 */
interface ConnectToSwarmUiUseCase : ConnectUseCase
interface ConnectToHordeUseCase : ConnectUseCase
interface ConnectToHuggingFaceUseCase : ConnectUseCase
interface ConnectToOpenAiUseCase : ConnectUseCase
interface ConnectToStabilityAiUseCase : ConnectUseCase
interface ConnectToLocalDiffusionUseCase : ConnectUseCase
interface ConnectToMediaPipeUseCase : ConnectUseCase

/** Validates [input] and checks it; then stores it with [store] and makes [source] the one in use. */
abstract class ConnectUseCaseImpl(
    private val preferenceManager: PreferenceManager,
    private val source: ServerSource,
    private val validate: (String) -> String,
    private val store: PreferenceManager.(String) -> Unit,
    private val check: (String) -> Completable = { Completable.complete() },
) : ConnectUseCase {
    // defer runs validate at subscribe time, so an exception it throws reaches the subscriber as
    // onError instead of escaping invoke.
    override fun invoke(input: String) = Completable.defer {
        val value = validate(input)
        // The preferences are written only in doOnComplete. If the check fails, the value written
        // by store, the current source and the setup flag all stay as they were.
        check(value).doOnComplete {
            preferenceManager.store(value)
            preferenceManager.source = source
            // SplashNavigationUseCase reads setupComplete to choose the home screen over server
            // setup.
            preferenceManager.setupComplete = true
        }
    }
}

private fun serverUrl(url: String) = validateServerUrl(url).let { url.trimEnd('/') + "/" }

/**
 * A blank key, including one made only of spaces, fails with the empty-field error. Any other key
 * is returned as it is, without trimming.
 */
private fun apiKey(key: String) = key.ifBlank { throw ValidationException(LocalizationR.string.error_empty_field) }

/**
 * Builds a fresh anonymous ConnectUseCaseImpl on every call, because the validate lambda captures
 * this call's login and password.
 */
class ConnectToA1111UseCaseImpl(
    private val repository: ConnectionRepository,
    private val preferenceManager: PreferenceManager,
) : ConnectToA1111UseCase {
    // The login is stored before the check: the HTTP client reads it from the preferences.
    override fun invoke(url: String, login: String, password: String) = object : ConnectUseCaseImpl(
        preferenceManager, ServerSource.AUTOMATIC1111, {
            // These three values are written during validation, before the check runs, and they
            // stay written if the check fails. That is why the store step passed below is empty.
            serverUrl(it).also { serverUrl ->
                preferenceManager.automatic1111ServerUrl = serverUrl
                preferenceManager.automatic1111Login = login
                preferenceManager.automatic1111Password = password
            }
        }, {}, repository::checkAutomatic1111,
    ) {}(url)
}

/**
 * SwarmUI uses the same URL rule as AUTOMATIC1111. The store lambda runs with PreferenceManager as
 * its receiver, which is why the property is named without a qualifier.
 */
class ConnectToSwarmUiUseCaseImpl(repository: ConnectionRepository, preferenceManager: PreferenceManager) :
    ConnectUseCaseImpl(preferenceManager, ServerSource.SWARM_UI, ::serverUrl, { swarmServerUrl = it }, repository::checkSwarmUi),
    ConnectToSwarmUiUseCase

/**
 * Horde, Hugging Face, OpenAI and Stability AI take an API key. Any non-blank key passes
 * validation, and the repository check then decides whether the key works.
 */
class ConnectToHordeUseCaseImpl(repository: ConnectionRepository, preferenceManager: PreferenceManager) :
    ConnectUseCaseImpl(preferenceManager, ServerSource.HORDE, ::apiKey, { hordeApiKey = it }, repository::checkHorde),
    ConnectToHordeUseCase

class ConnectToHuggingFaceUseCaseImpl(repository: ConnectionRepository, preferenceManager: PreferenceManager) :
    ConnectUseCaseImpl(preferenceManager, ServerSource.HUGGING_FACE, ::apiKey, { huggingFaceApiKey = it }, repository::checkHuggingFace),
    ConnectToHuggingFaceUseCase

class ConnectToOpenAiUseCaseImpl(repository: ConnectionRepository, preferenceManager: PreferenceManager) :
    ConnectUseCaseImpl(preferenceManager, ServerSource.OPEN_AI, ::apiKey, { openAiApiKey = it }, repository::checkOpenAi),
    ConnectToOpenAiUseCase

class ConnectToStabilityAiUseCaseImpl(repository: ConnectionRepository, preferenceManager: PreferenceManager) :
    ConnectUseCaseImpl(preferenceManager, ServerSource.STABILITY_AI, ::apiKey, { stabilityAiApiKey = it }, repository::checkStabilityAi),
    ConnectToStabilityAiUseCase

/**
 * Returns the id only when it is non-blank and isDownloaded reports it; otherwise it fails with
 * the download error. The blank test runs first, so isDownloaded never receives a blank id.
 */
private fun DownloadableModelRepository.downloaded(id: String) =
    id.takeIf { it.isNotBlank() && isDownloaded(it) } ?: throw ValidationException(LocalizationR.string.error_download_fail)

/**
 * The on-device sources keep the default check, which completes at once, so the download test
 * inside validate is their only gate.
 */
class ConnectToLocalDiffusionUseCaseImpl(repository: DownloadableModelRepository, preferenceManager: PreferenceManager) :
    ConnectUseCaseImpl(preferenceManager, ServerSource.LOCAL, repository::downloaded, { localModelId = it }),
    ConnectToLocalDiffusionUseCase

class ConnectToMediaPipeUseCaseImpl(repository: DownloadableModelRepository, preferenceManager: PreferenceManager) :
    ConnectUseCaseImpl(preferenceManager, ServerSource.MEDIA_PIPE, repository::downloaded, { mediaPipeModelId = it }),
    ConnectToMediaPipeUseCase
