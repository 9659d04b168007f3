/*
 * Declares the Retrofit endpoints and JSON models used when connecting to a server and loading its
 * data. They cover AUTOMATIC1111's options, models, loras, hypernetworks and embeddings, the
 * checks for SwarmUI, Horde and the cloud key services, and the app's own listing and download of
 * local models. Relative paths resolve against the base URL given to RetrofitFactory.
 */
package com.jalrilio.aisdv1.network.api

import com.google.gson.annotations.SerializedName
import com.jalrilio.aisdv1.domain.repository.LocalModel
import io.reactivex.rxjava3.core.*
import okhttp3.ResponseBody
import retrofit2.http.*

interface Automatic1111ConfigApi {
    @GET("sdapi/v1/options")
    fun fetchOptions(): Single<Automatic1111Options>

    // Only sd_model_checkpoint is modelled, so this body carries that single option.
    @POST("sdapi/v1/options")
    fun updateOptions(@Body options: Automatic1111Options): Completable

    @GET("sdapi/v1/sd-models")
    fun fetchModels(): Single<List<Automatic1111Model>>

    @GET("sdapi/v1/loras")
    fun fetchLoras(): Single<List<Automatic1111Lora>>

    // Hypernetworks are read with the same model as loras, Automatic1111Lora.
    @GET("sdapi/v1/hypernetworks")
    fun fetchHyperNetworks(): Single<List<Automatic1111Lora>>

    @GET("sdapi/v1/embeddings")
    fun fetchEmbeddings(): Single<Automatic1111Embeddings>
}

data class Automatic1111Options(@SerializedName("sd_model_checkpoint") val sdModelCheckpoint: String?)

data class Automatic1111Model(
    val title: String?,
    @SerializedName("model_name") val modelName: String?,
    val hash: String?,
    val sha256: String?,
    val filename: String?,
    val config: String?,
)

/** A lora or a hypernetwork. */
data class Automatic1111Lora(val name: String, val alias: String?, val path: String?)

/**
 * The values of the loaded map are left untyped as Any.
 */
data class Automatic1111Embeddings(val loaded: Map<String, Any>?)

interface SwarmUiSessionApi {
    /**
     * The default empty map sends {} as the request body.
     */
    @POST("API/GetNewSession")
    fun newSession(@Body body: Map<String, String> = emptyMap()): Completable
}

interface HordeUserApi {
    /**
     * A Completable ignores the response body. A 2xx status completes it, and any other status
     * ends in an error, so the status alone judges the key.
     */
    @GET("api/v2/find_user")
    fun findUser(@Header("apikey") apiKey: String): Completable
}

/** Key checks of Hugging Face, OpenAI and Stability AI. */
interface CloudKeyApi {
    /**
     * Each check takes the whole Authorization header value from its caller and, like the Horde
     * check, succeeds or fails on the status alone.
     */
    @GET("api/whoami-v2")
    fun huggingFaceWhoAmI(@Header("Authorization") bearer: String): Completable

    @GET("v1/models")
    fun openAiModels(@Header("Authorization") bearer: String): Completable

    @GET("v1/user/account")
    fun stabilityAiAccount(@Header("Authorization") bearer: String): Completable
}

/** The app's API: on-device models and their downloads. */
interface LocalModelApi {
    @GET("local/models")
    fun fetchModels(): Single<List<LocalModel>>

    @Streaming
    @GET
    fun download(@Url url: String): Single<ResponseBody>
}
