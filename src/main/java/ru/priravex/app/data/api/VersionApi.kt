/*
 * Fetches version information from the server's version endpoint.
 */
package ru.priravex.app.data.api

import retrofit2.http.GET

import ru.priravex.app.data.model.VersionCheckDto

interface VersionApi {
    @GET("version")
    suspend fun getVersion(): ApiResponse<VersionCheckDto>
}
