/*
 * Maps one saved generation result onto a generation_results row. createdAt passes through
 * DateConverters as milliseconds, and the Boolean fields become 0 or 1. Field types and column
 * names must match the CREATE statement in AiSdPersistentDatabase_Impl.
 */
package com.jalrilio.aisdv1.storage.db.persistent.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "generation_results")
data class GenerationResultEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    @ColumnInfo(name = "image_base_64") val imageBase64: String,
    @ColumnInfo(name = "original_image_base_64") val originalImageBase64: String,
    @ColumnInfo(name = "created_at") val createdAt: Date,
    @ColumnInfo(name = "generation_type") val generationType: String,
    val prompt: String,
    @ColumnInfo(name = "negative_prompt") val negativePrompt: String,
    val width: Int,
    val height: Int,
    @ColumnInfo(name = "sampling_steps") val samplingSteps: Int,
    @ColumnInfo(name = "cfg_scale") val cfgScale: Float,
    @ColumnInfo(name = "restore_faces") val restoreFaces: Boolean,
    val sampler: String,
    val seed: String,
    @ColumnInfo(name = "sub_seed") val subSeed: String,
    @ColumnInfo(name = "sub_seed_strength") val subSeedStrength: Float,
    @ColumnInfo(name = "denoising_strength") val denoisingStrength: Float,
    val hidden: Boolean,
)
