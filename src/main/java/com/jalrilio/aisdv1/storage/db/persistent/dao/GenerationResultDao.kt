/*
 * Declares the Rx reads, insert and deletes on saved generation results: by one id, by an id list,
 * by page, or over the whole table. The instance comes from
 * AiSdPersistentDatabase.generationResultDao(), created once per database.
 */
package com.jalrilio.aisdv1.storage.db.persistent.dao

import androidx.room.Dao
import com.jalrilio.aisdv1.storage.db.persistent.entity.GenerationResultEntity
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Dao
interface GenerationResultDao {
    fun query(): Single<List<GenerationResultEntity>>
    fun queryPage(limit: Int, offset: Int): Single<List<GenerationResultEntity>>
    fun queryById(id: Long): Single<GenerationResultEntity>
    fun queryByIdList(idList: List<Long>): Single<List<GenerationResultEntity>>
    fun insert(item: GenerationResultEntity): Single<Long>
    fun deleteById(id: Long): Completable
    fun deleteByIdList(idList: List<Long>): Completable
    fun deleteAll(): Completable
}
