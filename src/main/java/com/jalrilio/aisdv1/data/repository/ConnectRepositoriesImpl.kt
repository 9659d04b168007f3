package com.jalrilio.aisdv1.data.repository

import android.content.Context
import com.jalrilio.aisdv1.app.BuildConfig
import com.jalrilio.aisdv1.domain.entity.StableDiffusionModel
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.repository.ConnectionRepository
import com.jalrilio.aisdv1.domain.repository.DownloadableModelRepository
import com.jalrilio.aisdv1.domain.repository.EmbeddingsRepository
import com.jalrilio.aisdv1.domain.repository.LorasRepository
import com.jalrilio.aisdv1.domain.repository.ServerConfigurationRepository
import com.jalrilio.aisdv1.domain.repository.StableDiffusionHyperNetworksRepository
import com.jalrilio.aisdv1.domain.repository.StableDiffusionModelsRepository
import com.jalrilio.aisdv1.network.CloudUrls
import com.jalrilio.aisdv1.network.RetrofitFactory
import com.jalrilio.aisdv1.network.api.Automatic1111ConfigApi
import com.jalrilio.aisdv1.network.api.Automatic1111Options
import com.jalrilio.aisdv1.network.api.CloudKeyApi
import com.jalrilio.aisdv1.network.api.HordeUserApi
import com.jalrilio.aisdv1.network.api.LocalModelApi
import com.jalrilio.aisdv1.network.api.SwarmUiSessionApi
import com.jalrilio.aisdv1.storage.db.cache.dao.CacheListDao
import com.jalrilio.aisdv1.storage.db.cache.dao.ServerConfigurationDao
import com.jalrilio.aisdv1.storage.db.cache.dao.StableDiffusionEmbeddingDao
import com.jalrilio.aisdv1.storage.db.cache.dao.StableDiffusionHyperNetworkDao
import com.jalrilio.aisdv1.storage.db.cache.dao.StableDiffusionLoraDao
import com.jalrilio.aisdv1.storage.db.cache.dao.StableDiffusionModelDao
import com.jalrilio.aisdv1.storage.db.cache.entity.ServerConfigurationEntity
import com.jalrilio.aisdv1.storage.db.cache.entity.StableDiffusionEmbeddingEntity
import com.jalrilio.aisdv1.storage.db.cache.entity.StableDiffusionHyperNetworkEntity
import com.jalrilio.aisdv1.storage.db.cache.entity.StableDiffusionLoraEntity
import com.jalrilio.aisdv1.storage.db.cache.entity.StableDiffusionModelEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.util.zip.ZipInputStream

/** A base URL that Retrofit accepts: it ends with one slash. */
private fun baseUrl(url: String) = url.trimEnd('/') + "/"

private fun cloudUrl(buildConfigUrl: String) = baseUrl(CloudUrls.resolve(buildConfigUrl))

class ConnectionRepositoryImpl(private val retrofitFactory: RetrofitFactory) : ConnectionRepository {

    private inline fun <reified T> api(url: String) = retrofitFactory.create(baseUrl(url), T::class.java)

    override fun checkAutomatic1111(url: String) = api<Automatic1111ConfigApi>(url).fetchOptions().ignoreElement()

    override fun checkSwarmUi(url: String) = api<SwarmUiSessionApi>(url).newSession()

    override fun checkHorde(apiKey: String) = api<HordeUserApi>(cloudUrl(BuildConfig.HORDE_AI_URL)).findUser(apiKey)

    override fun checkHuggingFace(apiKey: String) =
        api<CloudKeyApi>(cloudUrl(BuildConfig.HUGGING_FACE_URL)).huggingFaceWhoAmI("Bearer $apiKey")

    override fun checkOpenAi(apiKey: String) =
        api<CloudKeyApi>(cloudUrl(BuildConfig.OPEN_AI_URL)).openAiModels("Bearer $apiKey")

    override fun checkStabilityAi(apiKey: String) =
        api<CloudKeyApi>(cloudUrl(BuildConfig.STABILITY_AI_URL)).stabilityAiAccount("Bearer $apiKey")
}

/** The cache of the A1111 server that the preferences name. */
class Automatic1111CacheRepositoryImpl(
    private val retrofitFactory: RetrofitFactory,
    private val preferenceManager: PreferenceManager,
    private val configurationDao: ServerConfigurationDao,
    private val modelDao: StableDiffusionModelDao,
    private val loraDao: StableDiffusionLoraDao,
    private val hyperNetworkDao: StableDiffusionHyperNetworkDao,
    private val embeddingDao: StableDiffusionEmbeddingDao,
) : ServerConfigurationRepository, StableDiffusionModelsRepository, LorasRepository,
    StableDiffusionHyperNetworksRepository, EmbeddingsRepository {

    private val api
        get() = retrofitFactory.create(baseUrl(preferenceManager.automatic1111ServerUrl), Automatic1111ConfigApi::class.java)

    override fun fetchConfiguration() = api.fetchOptions().flatMapCompletable { storeCheckpoint(it.sdModelCheckpoint.orEmpty()) }

    override fun getCheckpoint(): Single<String> = configurationDao.query().map { it.sdModelCheckpoint }

    override fun selectCheckpoint(title: String) =
        api.updateOptions(Automatic1111Options(title)).andThen(storeCheckpoint(title))

    private fun storeCheckpoint(title: String) = configurationDao.insert(ServerConfigurationEntity(SERVER_ID, title))
        .doOnComplete { preferenceManager.sdModel = title }

    override fun fetchModels() = api.fetchModels().flatMapCompletable { models ->
        modelDao.replaceAll(models.map {
            StableDiffusionModelEntity(
                it.title.orEmpty(), it.title.orEmpty(), it.modelName.orEmpty(), it.hash.orEmpty(),
                it.sha256.orEmpty(), it.filename.orEmpty(), it.config.orEmpty(),
            )
        })
    }

    override fun getModels() = modelDao.queryAll().map { list ->
        list.map { StableDiffusionModel(it.title, it.name, it.hash, it.sha256, it.filename, it.config) }
    }

    override fun fetchAndGetLoras() = api.fetchLoras().flatMap { loras ->
        loraDao.replaceAll(loras.map { StableDiffusionLoraEntity(it.name, it.name, it.alias.orEmpty(), it.path.orEmpty()) })
            .andThen(loraDao.queryAll()).map { list -> list.map { it.name } }
    }

    override fun fetchAndGetHyperNetworks() = api.fetchHyperNetworks().flatMap { networks ->
        hyperNetworkDao.replaceAll(networks.map { StableDiffusionHyperNetworkEntity(it.name, it.name, it.path.orEmpty()) })
            .andThen(hyperNetworkDao.queryAll()).map { list -> list.map { it.name } }
    }

    override fun fetchAndGetEmbeddings() = api.fetchEmbeddings().flatMap { embeddings ->
        embeddingDao.replaceAll(embeddings.loaded.orEmpty().keys.map { StableDiffusionEmbeddingEntity(it, it) })
            .andThen(embeddingDao.queryAll()).map { list -> list.map { it.keyword } }
    }

    private fun <T> CacheListDao<T>.replaceAll(items: List<T>) = deleteAll().andThen(insertList(items))

    private companion object {
        const val SERVER_ID = "automatic1111"
    }
}

class DownloadableModelRepositoryImpl(
    private val retrofitFactory: RetrofitFactory,
    private val context: Context,
) : DownloadableModelRepository {

    private val api get() = retrofitFactory.create(cloudUrl(BuildConfig.UPDATE_API_URL), LocalModelApi::class.java)

    /** Other parts of the app read the model from this folder. */
    private fun folder(id: String) = File(context.filesDir, "models/$id")

    override fun getModels() = api.fetchModels().map { list -> list.map { it.copy(downloaded = isDownloaded(it.id)) } }

    override fun isDownloaded(id: String) = folder(id).list().orEmpty().isNotEmpty()

    override fun download(id: String, url: String) = api.download(url).flatMapCompletable { body ->
        val folder = folder(id)
        Completable.fromAction {
            folder.deleteRecursively()
            ZipInputStream(body.byteStream()).use { zip ->
                generateSequence { zip.nextEntry }.filterNot { it.isDirectory }.forEach { entry ->
                    val file = File(folder, entry.name)
                    require(file.canonicalPath.startsWith(folder.canonicalPath + File.separator)) { "Bad entry ${entry.name}" }
                    file.parentFile?.mkdirs()
                    file.outputStream().use { zip.copyTo(it) }
                }
            }
        }.doOnError { folder.deleteRecursively() }
    }
}
