/*
 * Room entities for the five cache tables. Every field is a non-null String, and each table has
 * one text primary key, so a key matches at most one row. Field names are also the column names,
 * except the snake_case ones in server_config. Changing a field here means changing the matching
 * CREATE statement in AiSdCacheDatabase_Impl.
 */
package com.jalrilio.aisdv1.storage.db.cache.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "server_config")
data class ServerConfigurationEntity(
    @PrimaryKey @ColumnInfo(name = "server_id") val serverId: String,
    @ColumnInfo(name = "sd_model_checkpoint") val sdModelCheckpoint: String,
)

@Entity(tableName = "sd_models")
data class StableDiffusionModelEntity(
    @PrimaryKey val id: String,
    val title: String,
    val name: String,
    val hash: String,
    val sha256: String,
    val filename: String,
    val config: String,
)

@Entity(tableName = "loras")
data class StableDiffusionLoraEntity(
    @PrimaryKey val id: String,
    val name: String,
    val alias: String,
    val path: String,
)

@Entity(tableName = "hyper_networks")
data class StableDiffusionHyperNetworkEntity(
    @PrimaryKey val id: String,
    val name: String,
    val path: String,
)

@Entity(tableName = "embeddings")
data class StableDiffusionEmbeddingEntity(
    @PrimaryKey val id: String,
    val keyword: String,
)
