/*
 * Declares the Rx DAO contracts of the cache database. Server configuration is read and written as
 * one row. The four list DAOs share CacheListDao, so their entity lists are inserted, cleared and
 * read the same way. Instances come from AiSdCacheDatabase's getters.
 */
package com.jalrilio.aisdv1.storage.db.cache.dao

import androidx.room.Dao
import com.jalrilio.aisdv1.storage.db.cache.entity.ServerConfigurationEntity
import com.jalrilio.aisdv1.storage.db.cache.entity.StableDiffusionEmbeddingEntity
import com.jalrilio.aisdv1.storage.db.cache.entity.StableDiffusionHyperNetworkEntity
import com.jalrilio.aisdv1.storage.db.cache.entity.StableDiffusionLoraEntity
import com.jalrilio.aisdv1.storage.db.cache.entity.StableDiffusionModelEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Dao
interface ServerConfigurationDao {
    fun insert(item: ServerConfigurationEntity): Completable
    fun query(): Single<ServerConfigurationEntity>
}

/** The cache DAOs that are refreshed as a whole list. */
@JvmSuppressWildcards
interface CacheListDao<T> {
    fun insertList(items: List<T>): Completable
    fun deleteAll(): Completable
    fun queryAll(): Single<List<T>>
}

@Dao
interface StableDiffusionModelDao : CacheListDao<StableDiffusionModelEntity>

@Dao
interface StableDiffusionLoraDao : CacheListDao<StableDiffusionLoraEntity>

@Dao
interface StableDiffusionHyperNetworkDao : CacheListDao<StableDiffusionHyperNetworkEntity>

@Dao
interface StableDiffusionEmbeddingDao : CacheListDao<StableDiffusionEmbeddingEntity>
