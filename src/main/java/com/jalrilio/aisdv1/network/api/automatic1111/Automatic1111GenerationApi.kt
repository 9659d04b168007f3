/*
 * Declares the AUTOMATIC1111 text-to-image, interrupt and sampler-list requests. Replies stay as
 * raw Gson trees for the caller to read.
 */
package com.jalrilio.aisdv1.network.api.automatic1111

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalrilio.aisdv1.network.api.JsonBody
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The generation part of the AUTOMATIC1111 web UI API. */
interface Automatic1111GenerationApi {
    @POST("sdapi/v1/txt2img")
    fun textToImage(@Body request: JsonBody): Single<JsonObject>

    /**
     * Takes no body, and it completes on any 2xx status.
     */
    @POST("sdapi/v1/interrupt")
    fun interrupt(): Completable

    @GET("sdapi/v1/samplers")
    fun samplers(): Single<JsonArray>
}
