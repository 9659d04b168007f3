/*
 * Declares the Room database of server data: five entity tables, each with an abstract DAO getter.
 * AiSdCacheDatabase_Impl supplies the table statements, the getters and the clearing. DB_NAME
 * holds the file name for this database.
 */
package com.jalrilio.aisdv1.storage.db.cache

import androidx.room.Database
import androidx.room.RoomDatabase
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

/** Data fetched from the server; dropped and fetched again at will. */
@Database(
    entities = [
        ServerConfigurationEntity::class,
        StableDiffusionModelEntity::class,
        StableDiffusionLoraEntity::class,
        StableDiffusionHyperNetworkEntity::class,
        StableDiffusionEmbeddingEntity::class,
    ],
    version = 1,
)
/**
 * Adding an entity here also needs three things in AiSdCacheDatabase_Impl: its CREATE statement,
 * its name in TABLES, and its DAO getter. Without them the table is never created, cleared or
 * tracked.
 */
abstract class AiSdCacheDatabase : RoomDatabase() {
    /**
     * Each getter returns one DAO per database instance, built on the first call and reused
     * afterwards.
     */
    abstract fun serverConfigurationDao(): ServerConfigurationDao
    abstract fun sdModelDao(): StableDiffusionModelDao
    abstract fun sdLoraDao(): StableDiffusionLoraDao
    abstract fun sdHyperNetworkDao(): StableDiffusionHyperNetworkDao
    abstract fun sdEmbeddingDao(): StableDiffusionEmbeddingDao

    companion object {
        const val DB_NAME = "ai_sd_cache.db"
    }
}
