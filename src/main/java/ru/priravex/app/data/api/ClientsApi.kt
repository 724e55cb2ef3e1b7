/*
 * Declares the Retrofit endpoints for the client directory: listing with a search text and the
 * archived toggle, reading, creating and editing one client, archiving or restoring it, and the
 * full list the offline pull caches. Each call is a suspend function whose reply is wrapped in
 * ApiResponse.
 */
package ru.priravex.app.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import ru.priravex.app.data.model.ClientCreateRequest
import ru.priravex.app.data.model.ClientDto
import ru.priravex.app.data.model.ClientUpdateRequest

interface ClientsApi {

    /** A null search or limit is left out of the query string. */
    @GET("clients")
    suspend fun listClients(
        @Query("search") search: String? = null,
        @Query("include_archived") includeArchived: Boolean = false,
        @Query("limit") limit: Int? = null,
    ): ApiResponse<List<ClientDto>>

    @GET("clients/{id}")
    suspend fun getClient(@Path("id") clientId: String): ApiResponse<ClientDto>

    @POST("clients")
    suspend fun createClient(@Body body: ClientCreateRequest): ApiResponse<ClientDto>

    @PUT("clients/{id}")
    suspend fun updateClient(
        @Path("id") clientId: String,
        @Body body: ClientUpdateRequest,
    ): ApiResponse<ClientDto>

    @POST("clients/{id}/archive")
    suspend fun archiveClient(@Path("id") clientId: String): ApiResponse<ClientDto>

    @POST("clients/{id}/restore")
    suspend fun restoreClient(@Path("id") clientId: String): ApiResponse<ClientDto>

    /** The active clients in one list, for the offline cache. */
    @GET("clients")
    suspend fun getAllClients(@Query("limit") limit: Int = 500): ApiResponse<List<ClientDto>>
}
