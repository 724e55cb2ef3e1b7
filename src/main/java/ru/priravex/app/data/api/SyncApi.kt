package ru.priravex.app.data.api

import retrofit2.http.Body
import retrofit2.http.POST
import ru.priravex.app.data.model.SyncRequest
import ru.priravex.app.data.model.SyncResponse

interface SyncApi {
    /**
     * A single POST carries the whole exchange. Wrap it in safeApiCall.
     */
    @POST("sync")
    suspend fun sync(@Body body: SyncRequest): ApiResponse<SyncResponse>
}
