/*
 * Declares the Room database of saved generation results: one entity and one DAO getter.
 * DateConverters lets Date fields be stored as epoch milliseconds. AiSdPersistentDatabase_Impl
 * implements it, and DB_NAME holds its file name.
 */
package com.jalrilio.aisdv1.storage.db.persistent

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.jalrilio.aisdv1.storage.converters.DateConverters
import com.jalrilio.aisdv1.storage.db.persistent.dao.GenerationResultDao
import com.jalrilio.aisdv1.storage.db.persistent.entity.GenerationResultEntity

/** The user's saved generation results. */
@Database(entities = [GenerationResultEntity::class], version = 1)
@TypeConverters(DateConverters::class)
abstract class AiSdPersistentDatabase : RoomDatabase() {
    abstract fun generationResultDao(): GenerationResultDao

    companion object {
        const val DB_NAME = "ai_sd_persistent.db"
    }
}
