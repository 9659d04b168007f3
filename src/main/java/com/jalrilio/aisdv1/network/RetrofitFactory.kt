/*
 * Builds Retrofit service interfaces on one shared OkHttpClient, using Gson for conversion and
 * RxJava 3 for return types. The api helper infers the interface from its type argument. cloudApi
 * first lets a system property replace the cloud URL it is given.
 */
package com.jalrilio.aisdv1.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the Retrofit APIs; all of them share one HTTP client. */
class RetrofitFactory(private val client: OkHttpClient) {

    /** Retrofit takes a base URL only with its trailing slash; [baseUrl] gets one. */
    fun <T> create(baseUrl: String, api: Class<T>): T = Retrofit.Builder()
        .baseUrl(baseUrl.trimEnd('/') + "/")
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(api)
}

/**
 * The reified T lets callers write api<T>(url) without passing a Class object.
 */
inline fun <reified T> RetrofitFactory.api(baseUrl: String): T = create(baseUrl, T::class.java)

/** The API at a cloud URL of BuildConfig, through [CloudUrls]. */
inline fun <reified T> RetrofitFactory.cloudApi(buildConfigUrl: String): T = api(CloudUrls.resolve(buildConfigUrl))

/** The cloud URLs of BuildConfig, read in one place; the system property [PROPERTY] replaces them all. */
object CloudUrls {
    const val PROPERTY = "sdai.cloud.url"

    // When the property is unset, getProperty returns null and the given URL is used. When it is
    // set, every cloudApi call points at the property's value.
    fun resolve(buildConfigUrl: String): String = System.getProperty(PROPERTY) ?: buildConfigUrl
}
