/*
 * Exposes gallery reads and deletes as single-purpose use cases, each passing straight through to
 * GenerationResultRepository, plus a count of exported files. Screens depend on these narrow
 * interfaces rather than on the repository itself.
 */
package com.jalrilio.aisdv1.domain.usecase.gallery

import com.jalrilio.aisdv1.domain.entity.AiGenerationResult
import com.jalrilio.aisdv1.domain.repository.GenerationResultRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.io.File

interface GetAllGalleryUseCase { operator fun invoke(): Single<List<AiGenerationResult>> }

interface GetGalleryItemsUseCase { operator fun invoke(idList: List<Long>): Single<List<AiGenerationResult>> }

interface DeleteGalleryItemUseCase { operator fun invoke(id: Long): Completable }

interface DeleteGalleryItemsUseCase { operator fun invoke(idList: List<Long>): Completable }

interface DeleteAllGalleryUseCase { operator fun invoke(): Completable }

/** How many gallery exports the app keeps in its files. */
interface GetMediaStoreInfoUseCase { operator fun invoke(): Single<Int> }

class GetAllGalleryUseCaseImpl(private val repository: GenerationResultRepository) : GetAllGalleryUseCase {
    override fun invoke() = repository.getAll()
}

class GetGalleryItemsUseCaseImpl(private val repository: GenerationResultRepository) : GetGalleryItemsUseCase {
    override fun invoke(idList: List<Long>) = repository.getByIds(idList)
}

class DeleteGalleryItemUseCaseImpl(private val repository: GenerationResultRepository) : DeleteGalleryItemUseCase {
    override fun invoke(id: Long) = repository.deleteById(id)
}

class DeleteGalleryItemsUseCaseImpl(private val repository: GenerationResultRepository) : DeleteGalleryItemsUseCase {
    override fun invoke(idList: List<Long>) = repository.deleteByIdList(idList)
}

class DeleteAllGalleryUseCaseImpl(private val repository: GenerationResultRepository) : DeleteAllGalleryUseCase {
    override fun invoke() = repository.deleteAll()
}

/**
 * Counts every entry of the exports folder, subfolders included, so a folder with three files
 * gives 3. A missing folder makes listFiles return null, which gives 0. The count is taken when
 * the Single is subscribed, not when invoke is called.
 */
class GetMediaStoreInfoUseCaseImpl(private val exportsDir: File) : GetMediaStoreInfoUseCase {
    override fun invoke(): Single<Int> = Single.fromCallable { exportsDir.listFiles()?.size ?: 0 }
}
