package com.jalrilio.aisdv1.data.repository

import android.content.Context
import com.jalrilio.aisdv1.app.BuildConfig
import com.jalrilio.aisdv1.domain.entity.StableDiffusionModel
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.repository.*
import com.jalrilio.aisdv1.network.*
import com.jalrilio.aisdv1.network.api.*
import com.jalrilio.aisdv1.storage.db.cache.dao.*
import com.jalrilio.aisdv1.storage.db.cache.entity.*
import io.reactivex.rxjava3.core.*
import java.io.File
import java.util.zip.ZipInputStream

class ConnectionRepositoryImpl(private val retrofitFactory: RetrofitFactory) : ConnectionRepository {
    override fun checkAutomatic1111(url: String) = retrofitFactory.api<Automatic1111ConfigApi>(url).fetchOptions().ignoreElement()

    override fun checkSwarmUi(url: String) = retrofitFactory.api<SwarmUiSessionApi>(url).newSession()

    override fun checkHorde(apiKey: String) = retrofitFactory.cloudApi<HordeUserApi>(BuildConfig.HORDE_AI_URL).findUser(apiKey)

    override fun checkHuggingFace(apiKey: String) =
        retrofitFactory.cloudApi<CloudKeyApi>(BuildConfig.HUGGING_FACE_URL).huggingFaceWhoAmI("Bearer $apiKey")

    override fun checkOpenAi(apiKey: String) =
        retrofitFactory.cloudApi<CloudKeyApi>(BuildConfig.OPEN_AI_URL).openAiModels("Bearer $apiKey")

    override fun checkStabilityAi(apiKey: String) =
        retrofitFactory.cloudApi<CloudKeyApi>(BuildConfig.STABILITY_AI_URL).stabilityAiAccount("Bearer $apiKey")
}

class Automatic1111RepositoryImpl(
    private val retrofitFactory: RetrofitFactory,
    private val preferenceManager: PreferenceManager,
    private val configurationDao: ServerConfigurationDao,
    private val modelDao: StableDiffusionModelDao,
    private val loraDao: StableDiffusionLoraDao,
    private val hyperNetworkDao: StableDiffusionHyperNetworkDao,
    private val embeddingDao: StableDiffusionEmbeddingDao,
) : Automatic1111Repository, LorasRepository, StableDiffusionHyperNetworksRepository, EmbeddingsRepository {

    private val api get() = retrofitFactory.api<Automatic1111ConfigApi>(preferenceManager.automatic1111ServerUrl)

    override fun fetchConfiguration() = api.fetchOptions().flatMapCompletable { storeCheckpoint(it.sdModelCheckpoint.orEmpty()) }

    override fun getCheckpoint() = configurationDao.query().map { it.sdModelCheckpoint }

    override fun selectCheckpoint(title: String) = api.updateOptions(Automatic1111Options(title)).andThen(storeCheckpoint(title))

    private fun storeCheckpoint(title: String) = configurationDao.insert(ServerConfigurationEntity("automatic1111", title))
        .doOnComplete { preferenceManager.sdModel = title }

    override fun fetchModels() = api.fetchModels().flatMapCompletable { models ->
        modelDao.replaceAll(models.map {
            val title = it.title.orEmpty()
            StableDiffusionModelEntity(
                title, title, it.modelName.orEmpty(), it.hash.orEmpty(), it.sha256.orEmpty(), it.filename.orEmpty(), it.config.orEmpty(),
            )
        })
    }

    override fun getModels() = modelDao.queryAll().map { list ->
        list.map { StableDiffusionModel(it.title, it.name, it.hash, it.sha256, it.filename, it.config) }
    }

    override fun fetchAndGetLoras() = replace(api.fetchLoras(), loraDao, StableDiffusionLoraEntity::name) {
        StableDiffusionLoraEntity(it.name, it.name, it.alias.orEmpty(), it.path.orEmpty())
    }

    override fun fetchAndGetHyperNetworks() = replace(api.fetchHyperNetworks(), hyperNetworkDao, StableDiffusionHyperNetworkEntity::name) {
        StableDiffusionHyperNetworkEntity(it.name, it.name, it.path.orEmpty())
    }

    override fun fetchAndGetEmbeddings() =
        replace(api.fetchEmbeddings().map { it.loaded.orEmpty().keys.toList() }, embeddingDao, StableDiffusionEmbeddingEntity::keyword) {
            StableDiffusionEmbeddingEntity(it, it)
        }

    private fun <T, E> replace(fetch: Single<List<T>>, dao: CacheListDao<E>, name: (E) -> String, entity: (T) -> E) =
        fetch.flatMap { dao.replaceAll(it.map(entity)).andThen(dao.queryAll()) }.map { it.map(name) }

    private fun <T> CacheListDao<T>.replaceAll(items: List<T>) = deleteAll().andThen(insertList(items))
}

class DownloadableModelRepositoryImpl(
    private val retrofitFactory: RetrofitFactory,
    private val context: Context,
) : DownloadableModelRepository {

    private val api get() = retrofitFactory.cloudApi<LocalModelApi>(BuildConfig.UPDATE_API_URL)

    /** Other parts of the app read the model from this folder. */
    private fun folder(id: String) = File(context.filesDir, "models/$id")

    override fun getModels() = api.fetchModels().map { list -> list.map { it.copy(downloaded = isDownloaded(it.id)) } }

    override fun isDownloaded(id: String) = folder(id).list().orEmpty().isNotEmpty()

    override fun download(id: String, url: String) = api.download(url).flatMapCompletable { body ->
        val folder = folder(id)
        // Unzipped beside the folder and moved in whole: a cut download must not count as downloaded.
        val part = File("${folder.path}.part")
        Completable.fromAction {
            part.deleteRecursively()
            ZipInputStream(body.byteStream()).use { zip ->
                generateSequence { zip.nextEntry }.filterNot { it.isDirectory }.forEach { entry ->
                    val file = File(part, entry.name)
                    require(file.canonicalPath.startsWith(part.canonicalPath + File.separator)) { entry.name }
                    file.parentFile?.mkdirs()
                    file.outputStream().use { zip.copyTo(it) }
                }
            }
            folder.deleteRecursively()
            check(part.renameTo(folder)) { folder }
        }.doOnError { part.deleteRecursively() }
    }
}
