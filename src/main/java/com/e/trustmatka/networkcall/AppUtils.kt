/*
 * Holds the shared network plumbing: the key that every request body carries, one OkHttpClient
 * whose dispatcher the tests poll, a Retrofit service built on demand, and a connectivity check
 * run before requests.
 */
package com.e.trustmatka.networkcall

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object AppUtils {
    /**
     * Sent as "app_key" in request bodies, as login shows.
     */
    private const val API_KEY = "samrat-matka-app-key"

    /** Shared by every request; its dispatcher tells how many are still running. */
    val client by lazy { OkHttpClient() }

    fun getApiKey(): String = API_KEY

    /**
     * The server is read from the system property "api.url" on each call. Callbacks are posted to
     * the main looper, since activities update their views from them.
     */
    fun getService(): ApiService = Retrofit.Builder()
        .baseUrl(System.getProperty("api.url", "http://localhost:8080/"))
        .client(client)
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    /**
     * The ?. and == true turn a null activeNetworkInfo, meaning there is no active network, into
     * false.
     */
    fun isNetworkAvalilable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
