/*
 * Retrofit suspend endpoints for the messenger backend. Every call sends the caller's account in
 * the X-Expected-Account header, so the current owner must be passed each time. Chat listing posts
 * a ChatQuery body, message history pages by id, and direct and group creation both return
 * DirectResult. Group avatars and attachments come back as a raw ResponseBody, which the caller
 * must read and close.
 */
package ru.priravex.app.ui.messenger

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface ChatApi {
    @POST("/messenger/api/chats")
    suspend fun chats(
        @Header("X-Expected-Account") owner: String,
        @Body query: ChatQuery
    ): ChatPage

    @GET("/messenger/api/chats/{id}/messages")
    suspend fun messages(
        @Header("X-Expected-Account") owner: String,
        @Path("id") id: String,
        @Query("before_id") before: Long? = null
    ): MessagePage

    @POST("/messenger/api/chats/{id}/messages")
    suspend fun send(
        @Header("X-Expected-Account") owner: String,
        @Path("id") id: String,
        @Body text: SendText
    ): ChatMessage

    @GET("/messenger/api/employees")
    suspend fun employees(
        @Header("X-Expected-Account") owner: String,
        @Query("query") query: String
    ): EmployeePage

    @POST("/messenger/api/direct")
    suspend fun direct(
        @Header("X-Expected-Account") owner: String,
        @Body input: DirectInput
    ): DirectResult

    @POST("/messenger/api/groups")
    suspend fun group(
        @Header("X-Expected-Account") owner: String,
        @Body input: GroupInput
    ): DirectResult

    @GET("/messenger/api/groups/{id}/avatar")
    suspend fun avatar(
        @Header("X-Expected-Account") owner: String,
        @Path("id") id: String
    ): ResponseBody

    @POST("/messenger/api/chats/{id}/read")
    suspend fun read(
        @Header("X-Expected-Account") owner: String,
        @Path("id") id: String,
        @Body text: ReadText
    ): Map<String, String>

    /**
     * client_message_id and body are sent as separate text parts beside the file part, which the
     * caller builds with its own name and content type.
     */
    @Multipart
    @POST("/messenger/api/chats/{id}/media")
    suspend fun media(
        @Header("X-Expected-Account") owner: String,
        @Path("id") id: String,
        @Part("client_message_id") key: RequestBody,
        @Part("body") body: RequestBody,
        @Part file: MultipartBody.Part
    ): ChatMessage

    @Streaming
    @GET("/messenger/api/attachments/{id}")
    suspend fun attachment(
        @Header("X-Expected-Account") owner: String,
        @Path("id") id: String
    ): ResponseBody
}
