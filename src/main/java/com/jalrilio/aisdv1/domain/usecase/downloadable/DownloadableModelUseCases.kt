/*
 * Thin use cases over DownloadableModelRepository. One lists the on-device models, and the other
 * downloads one model by id from a URL. Both return the repository's result unchanged.
 */
package com.jalrilio.aisdv1.domain.usecase.downloadable

import com.jalrilio.aisdv1.domain.repository.*
import io.reactivex.rxjava3.core.*

/** The catalogue of on-device models. */
interface GetLocalModelUseCase {
    operator fun invoke(): Single<List<LocalModel>>
}

interface DownloadModelUseCase {
    operator fun invoke(id: String, url: String): Completable
}

class GetLocalModelUseCaseImpl(private val repository: DownloadableModelRepository) : GetLocalModelUseCase {
    override fun invoke() = repository.getModels()
}

class DownloadModelUseCaseImpl(private val repository: DownloadableModelRepository) : DownloadModelUseCase {
    override fun invoke(id: String, url: String) = repository.download(id, url)
}
