package com.jalrilio.aisdv1.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the Retrofit APIs; all of them share one HTTP client. */
class RetrofitFactory(private val client: OkHttpClient) {

    fun <T> create(baseUrl: String, api: Class<T>, httpClient: OkHttpClient = client): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
        .create(api)
}

/** The cloud URLs of BuildConfig, read in one place; the system property [PROPERTY] replaces them all. */
object CloudUrls {
    const val PROPERTY = "sdai.cloud.url"

    fun resolve(buildConfigUrl: String): String = System.getProperty(PROPERTY) ?: buildConfigUrl
}
