/*
 * Declares the Retrofit calls for the supply workflow: reading a profile, paging request lists,
 * and posting claim, purchase, delivery and withdraw actions for one request id. Every call sends
 * the same X-Expected-Account header, and Retrofit leaves that header out when owner is null.
 */
package ru.priravex.app.ui.supply

import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MobileSupplyApi {
    @GET("mobile/supply/profile")
    suspend fun profile(@Header("X-Expected-Account") owner: String?): SupplyProfile

    /**
     * The caller controls paging through offset, and only_mine is sent as true or false; a null
     * status (all requests) is left out.
     */
    @GET("mobile/supply/requests")
    suspend fun list(
        @Header("X-Expected-Account") owner: String?,
        @Query("status") status: String?,
        @Query("only_mine") mine: Boolean,
        @Query("offset") offset: Int
    ): SupplyPage

    @POST("mobile/supply/requests/{id}/claim")
    suspend fun claim(
        @Header("X-Expected-Account") owner: String?,
        @Path("id") id: String
    ): Map<String, Boolean>

    /**
     * The fields are form-encoded, so quantity is sent as decimal text and price is sent exactly
     * as the caller's string.
     */
    @FormUrlEncoded
    @POST("mobile/supply/requests/{id}/purchase")
    suspend fun purchase(
        @Header("X-Expected-Account") owner: String?,
        @Path("id") id: String,
        @Field("supplier_name") supplier: String,
        @Field("purchase_article") article: String,
        @Field("purchase_quantity") quantity: Int,
        @Field("unit_price") price: String,
        @Field("purchase_comment") comment: String
    ): Map<String, Boolean>

    @POST("mobile/supply/requests/{id}/delivery")
    suspend fun delivery(
        @Header("X-Expected-Account") owner: String?,
        @Path("id") id: String
    ): Map<String, Boolean>

    @FormUrlEncoded
    @POST("mobile/supply/requests/{id}/withdraw")
    suspend fun withdraw(
        @Header("X-Expected-Account") owner: String?,
        @Path("id") id: String,
        @Field("reason") reason: String
    ): Map<String, Boolean>

    /**
     * This returns the raw body, so the caller must read the photo bytes and close the body
     * itself.
     */
    @GET("mobile/supply/photos/{id}")
    suspend fun photo(
        @Header("X-Expected-Account") owner: String?,
        @Path("id") id: String
    ): ResponseBody
}
