/*
 * Declares the repositories behind connection setup and model management. They check a server or
 * key, load A1111 configuration and models, list LoRAs, hypernetworks and embeddings, and list and
 * download on-device models. Everything returns an Rx type except isDownloaded, which answers
 * directly with a Boolean.
 */
package com.jalrilio.aisdv1.domain.repository

import com.jalrilio.aisdv1.domain.entity.StableDiffusionModel
import io.reactivex.rxjava3.core.*

/** Checks that a server answers or that a service accepts a key. */
interface ConnectionRepository {
    fun checkAutomatic1111(url: String): Completable
    fun checkSwarmUi(url: String): Completable
    fun checkHorde(apiKey: String): Completable
    fun checkHuggingFace(apiKey: String): Completable
    fun checkOpenAi(apiKey: String): Completable
    fun checkStabilityAi(apiKey: String): Completable
}

/** The A1111 server's configuration and models, kept in the cache database. */
interface Automatic1111Repository {
    fun fetchConfiguration(): Completable
    fun getCheckpoint(): Single<String>
    fun selectCheckpoint(title: String): Completable
    fun fetchModels(): Completable
    fun getModels(): Single<List<StableDiffusionModel>>
}

/** These fetch the server's list into the cache and return the names stored. */
interface LorasRepository {
    fun fetchAndGetLoras(): Single<List<String>>
}

interface StableDiffusionHyperNetworksRepository {
    fun fetchAndGetHyperNetworks(): Single<List<String>>
}

interface EmbeddingsRepository {
    fun fetchAndGetEmbeddings(): Single<List<String>>
}

/** A model that runs on the device; [type] is the name of its ServerSource. */
data class LocalModel(
    val id: String,
    val name: String,
    val size: String,
    val type: String,
    val sources: List<String>,
    val downloaded: Boolean,
)

interface DownloadableModelRepository {
    fun getModels(): Single<List<LocalModel>>
    fun isDownloaded(id: String): Boolean

    /** Fetches the zip at [url] and unzips it into the model's folder. */
    fun download(id: String, url: String): Completable
}
