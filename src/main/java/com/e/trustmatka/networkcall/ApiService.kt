/*
 * Declares Retrofit POST endpoints, each relative to the base URL that AppUtils supplies. Each
 * sends a Gson JsonObject body and returns the raw JsonObject, which callers inspect themselves.
 */
package com.e.trustmatka.networkcall

import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The app's server endpoints. Each takes a JSON body with the app key and answers with a JSON
 * object whose "status" is the text "true" or "false".
 */
interface ApiService {
    @POST("apigetsliderimages")
    fun apigetsliderimages(@Body body: JsonObject): Call<JsonObject>

    /**
     * Pull-to-refresh calls this one; its answer carries a "gamedata" array and a "result" object,
     * as HomeTest's refresh fixture shows.
     */
    @POST("apigetdashboarddata")
    fun apigetdashboarddata(@Body body: JsonObject): Call<JsonObject>

    /**
     * This is fetched when the home screen opens, and its "result" array holds the game rows.
     */
    @POST("apigetdashboard")
    fun apigetdashboard(@Body body: JsonObject): Call<JsonObject>

    @POST("apiuserwalletbalance")
    fun apiuserwalletbalance(@Body body: JsonObject): Call<JsonObject>

    @POST("apiwallettransactionhistory")
    fun apiwallettransactionhistory(@Body body: JsonObject): Call<JsonObject>

    @POST("apiuserlogin")
    fun apiuserlogin(@Body body: JsonObject): Call<JsonObject>
}
