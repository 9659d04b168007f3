/*
 * Declares storage for generated results: reading all, a page, one id or many, inserting, and
 * deleting by id, by list or everything.
 */
package com.jalrilio.aisdv1.domain.repository

import com.jalrilio.aisdv1.domain.entity.AiGenerationResult
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface GenerationResultRepository {
    fun getAll(): Single<List<AiGenerationResult>>
    fun getPage(limit: Int, offset: Int): Single<List<AiGenerationResult>>
    fun getById(id: Long): Single<AiGenerationResult>
    fun getByIds(idList: List<Long>): Single<List<AiGenerationResult>>
    fun insert(result: AiGenerationResult): Single<Long>
    fun deleteById(id: Long): Completable
    fun deleteByIdList(idList: List<Long>): Completable
    fun deleteAll(): Completable
}
