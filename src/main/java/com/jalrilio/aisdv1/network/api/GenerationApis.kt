/*
 * Declares the Retrofit endpoints that generate images on SwarmUI, Horde, Hugging Face, OpenAI and
 * Stability AI. Requests go out as loose JSON maps, and most replies come back as raw JsonObject
 * trees, which leaves field handling to the callers.
 */
package com.jalrilio.aisdv1.network.api

import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

typealias JsonBody = Map<String, @JvmSuppressWildcards Any>

interface SwarmUiGenerationApi {
    @POST("API/GetNewSession")
    fun newSession(@Body request: JsonBody): Single<JsonObject>

    @POST("API/GenerateText2Image")
    fun textToImage(@Body request: JsonBody): Single<JsonObject>

    @POST("API/InterruptAll")
    fun interrupt(@Body request: JsonBody): Completable
}

interface HordeGenerationApi {
    @POST("api/v2/generate/async")
    fun submit(@Header("apikey") apiKey: String, @Body request: JsonBody): Single<JsonObject>

    /**
     * Horde works asynchronously: submit starts a job, and check and status then query that job by
     * its id.
     */
    @GET("api/v2/generate/check/{id}")
    fun check(@Path("id") id: String): Single<JsonObject>

    @GET("api/v2/generate/status/{id}")
    fun status(@Path("id") id: String): Single<JsonObject>
}

interface HuggingFaceGenerationApi {
    /**
     * encoded = true keeps the slash in a model id such as owner/name as a path separator instead
     * of escaping it to %2F.
     */
    @POST("models/{model}")
    fun textToImage(
        @Header("Authorization") bearer: String,
        @Path("model", encoded = true) model: String,
        @Body request: JsonBody,
    ): Single<ResponseBody>
}

interface OpenAiGenerationApi {
    @POST("v1/images/generations")
    fun textToImage(@Header("Authorization") bearer: String, @Body request: JsonBody): Single<JsonObject>
}

interface StabilityAiGenerationApi {
    /**
     * The engine id goes into the path, so each engine has its own URL.
     */
    @POST("v1/generation/{engine}/text-to-image")
    fun textToImage(
        @Header("Authorization") bearer: String,
        @Path("engine") engineId: String,
        @Body request: JsonBody,
    ): Single<JsonObject>
}
