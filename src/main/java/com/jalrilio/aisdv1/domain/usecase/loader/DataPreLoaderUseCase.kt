/*
 * Loads data from an AUTOMATIC1111 server ahead of use. When the stored source is any other
 * server, the Completable finishes at once. Otherwise it fetches the configuration, the models,
 * and the lora, hypernetwork and embedding lists, one after another.
 */
package com.jalrilio.aisdv1.domain.usecase.loader

import com.jalrilio.aisdv1.domain.entity.ServerSource
import com.jalrilio.aisdv1.domain.preference.PreferenceManager
import com.jalrilio.aisdv1.domain.repository.Automatic1111Repository
import com.jalrilio.aisdv1.domain.usecase.sdembedding.FetchAndGetEmbeddingsUseCase
import com.jalrilio.aisdv1.domain.usecase.sdhypernet.FetchAndGetHyperNetworksUseCase
import com.jalrilio.aisdv1.domain.usecase.sdlora.FetchAndGetLorasUseCase
import io.reactivex.rxjava3.core.Completable

interface DataPreLoaderUseCase {
    operator fun invoke(): Completable
}

class DataPreLoaderUseCaseImpl(
    private val preferenceManager: PreferenceManager,
    private val repository: Automatic1111Repository,
    private val fetchAndGetLorasUseCase: FetchAndGetLorasUseCase,
    private val fetchAndGetHyperNetworksUseCase: FetchAndGetHyperNetworksUseCase,
    private val fetchAndGetEmbeddingsUseCase: FetchAndGetEmbeddingsUseCase,
) : DataPreLoaderUseCase {
    /**
     * defer reads the source at subscribe time, not when invoke is called, so a source changed
     * between the two calls is honoured.
     */
    override fun invoke() = Completable.defer {
        // concatArray subscribes to each step only after the previous one completes, so the first
        // error stops the rest. The returned lists are dropped with ignoreElement, because only
        // completion counts here.
        if (preferenceManager.source != ServerSource.AUTOMATIC1111) Completable.complete()
        else Completable.concatArray(
            repository.fetchConfiguration(),
            repository.fetchModels(),
            fetchAndGetLorasUseCase().ignoreElement(),
            fetchAndGetHyperNetworksUseCase().ignoreElement(),
            fetchAndGetEmbeddingsUseCase().ignoreElement(),
        )
    }
}
