package ru.priravex.app.data.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import ru.priravex.app.data.model.SyncRequest
import ru.priravex.app.data.model.SyncResponse

interface SyncApi {
    /**
     * A single POST carries the whole exchange. Wrap it in safeApiCall. accountKey names the account
     * the queued operations belong to, as the messenger and supply calls do.
     */
    @POST("sync")
    suspend fun sync(
        @Header("X-Expected-Account") accountKey: String,
        @Body body: SyncRequest,
    ): ApiResponse<SyncResponse>
}
