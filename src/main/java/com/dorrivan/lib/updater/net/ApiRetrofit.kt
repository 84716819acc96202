/*
 * Builds one shared Retrofit client when the object is first used and exposes the AppApi service
 * created from it; every request goes through the signing interceptor and then body-level logging.
 */
package com.dorrivan.lib.updater.net

import com.dorrivan.lib.updater.net.api.AppApi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

object ApiRetrofit {

    private const val timeOut = 30L

    // The update server; the system property ucut.update.url points it elsewhere.
    private var baseUrl = System.getProperty("ucut.update.url", "https://api.vendor.example/")

    /**
     * Built once from baseUrl during object initialization, and declared before appApi because
     * appApi's initializer reads it; Retrofit rejects a base URL that does not end in "/".
     */
    private var retrofit: Retrofit = buildRetrofit(baseUrl)

    var appApi: AppApi = buildApi(AppApi::class.java)

    private fun buildRetrofit(url: String): Retrofit {
        val builder = OkHttpClient.Builder()
            .connectTimeout(timeOut, TimeUnit.SECONDS)
            .readTimeout(timeOut, TimeUnit.SECONDS)
            .writeTimeout(timeOut * 2, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
        // Application interceptors run in the order they are added, so the logger sees the request
        // after the sign parameter has been appended.
        builder.addInterceptor(BasicInterceptor())
        val loggingInterceptor =
            HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        builder.addInterceptor(loggingInterceptor)
        val client: OkHttpClient = builder.build()
        return Retrofit.Builder()
            .client(client)
            .baseUrl(url)
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
    }

    private fun <T> buildApi(clz: Class<T>): T {
        return retrofit.create(clz)
    }
}
