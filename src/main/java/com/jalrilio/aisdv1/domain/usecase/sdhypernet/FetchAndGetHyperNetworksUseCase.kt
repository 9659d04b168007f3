/*
 * Fetches the hypernetworks and returns them as a list of strings. It passes the call directly to
 * StableDiffusionHyperNetworksRepository, so any errors come from there.
 */
package com.jalrilio.aisdv1.domain.usecase.sdhypernet

import com.jalrilio.aisdv1.domain.repository.StableDiffusionHyperNetworksRepository
import io.reactivex.rxjava3.core.Single

interface FetchAndGetHyperNetworksUseCase {
    operator fun invoke(): Single<List<String>>
}

class FetchAndGetHyperNetworksUseCaseImpl(
    private val repository: StableDiffusionHyperNetworksRepository,
) : FetchAndGetHyperNetworksUseCase {
    override fun invoke() = repository.fetchAndGetHyperNetworks()
}
