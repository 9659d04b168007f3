/*
 * Lists supporters by name and message; the use case returns the API's Single unchanged.
 */
package com.jalrilio.aisdv1.domain.usecase.donate

import com.jalrilio.aisdv1.network.api.account.SupportersApi
import io.reactivex.rxjava3.core.Single

data class Supporter(val name: String, val message: String)

interface FetchAndGetSupportersUseCase {
    operator fun invoke(): Single<List<Supporter>>
}

class FetchAndGetSupportersUseCaseImpl(private val api: SupportersApi) : FetchAndGetSupportersUseCase {
    override fun invoke() = api.fetchSupporters()
}
