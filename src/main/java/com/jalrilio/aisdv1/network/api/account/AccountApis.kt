/*
 * Declares the Stability AI balance endpoint, whose reply Gson maps to StabilityAiCreditsRaw, and
 * the endpoint that lists supporters.
 */
package com.jalrilio.aisdv1.network.api.account

import com.jalrilio.aisdv1.domain.usecase.donate.Supporter
import io.reactivex.rxjava3.core.Single
import retrofit2.http.*

interface StabilityAiCreditsApi {
    @GET("v1/user/balance")
    fun fetchCredits(@Header("Authorization") authorization: String): Single<StabilityAiCreditsRaw>
}

class StabilityAiCreditsRaw(val credits: Float)

interface SupportersApi {
    @GET("supporters")
    fun fetchSupporters(): Single<List<Supporter>>
}
