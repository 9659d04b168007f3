package com.jalrilio.aisdv1.domain.usecase.downloadable

import com.jalrilio.aisdv1.domain.entity.ServerSource
import com.jalrilio.aisdv1.domain.repository.DownloadableModelRepository
import com.jalrilio.aisdv1.domain.repository.LocalModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/** The on-device models that [source] runs. */
interface GetLocalModelsUseCase {
    operator fun invoke(source: ServerSource): Single<List<LocalModel>>
}

interface GetLocalModelUseCase {
    operator fun invoke(id: String): Single<LocalModel>
}

interface DownloadModelUseCase {
    operator fun invoke(id: String, url: String): Completable
}

class GetLocalModelsUseCaseImpl(private val repository: DownloadableModelRepository) : GetLocalModelsUseCase {
    override fun invoke(source: ServerSource) = repository.getModels().map { list -> list.filter { it.type == source.name } }
}

class GetLocalModelUseCaseImpl(private val repository: DownloadableModelRepository) : GetLocalModelUseCase {
    override fun invoke(id: String) = repository.getModels().map { list -> list.first { it.id == id } }
}

class DownloadModelUseCaseImpl(private val repository: DownloadableModelRepository) : DownloadModelUseCase {
    override fun invoke(id: String, url: String) = repository.download(id, url)
}
