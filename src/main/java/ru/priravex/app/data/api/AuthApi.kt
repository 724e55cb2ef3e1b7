/*
 * Declares the Retrofit endpoints for the signed-in session: login, token refresh and logout, the
 * current user with its stats and sessions, a password change and an organisation's
 * self-registration. Each call is a suspend function whose reply is wrapped in ApiResponse.
 * TokenAuthenticator calls refresh on a client of its own, without the auth interceptor.
 */
package ru.priravex.app.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

import ru.priravex.app.data.model.ChangePasswordRequest
import ru.priravex.app.data.model.LoginRequest
import ru.priravex.app.data.model.LoginResponse
import ru.priravex.app.data.model.ProfileStatsDto
import ru.priravex.app.data.model.RefreshRequest
import ru.priravex.app.data.model.RefreshResponse
import ru.priravex.app.data.model.SessionDto
import ru.priravex.app.data.model.TenantRegisterRequest
import ru.priravex.app.data.model.TenantRegisterResponse
import ru.priravex.app.data.model.UserDto

interface AuthApi {

    /** TokenAuthenticator never refreshes on a 401 from this path: there it means bad credentials. */
    @POST("auth/login")
    suspend fun login(@Body body: LoginRequest): ApiResponse<LoginResponse>

    /** The reply carries a new access token only; the refresh token stays the same. */
    @POST("auth/refresh")
    suspend fun refresh(@Body body: RefreshRequest): ApiResponse<RefreshResponse>

    @POST("auth/logout")
    suspend fun logout(@Body body: RefreshRequest): ApiResponse<Map<String, String>>

    @GET("auth/me")
    suspend fun me(): ApiResponse<UserDto>

    @GET("auth/me/stats")
    suspend fun meStats(): ApiResponse<ProfileStatsDto>

    @GET("auth/me/sessions")
    suspend fun meSessions(): ApiResponse<List<SessionDto>>

    @POST("auth/me/sessions/{session_id}/revoke")
    suspend fun revokeMySession(@Path("session_id") sessionId: String): ApiResponse<Map<String, String>>

    @POST("auth/change-password")
    suspend fun changePassword(@Body body: ChangePasswordRequest): ApiResponse<Map<String, String>>

    @POST("auth/register")
    suspend fun registerTenant(@Body body: TenantRegisterRequest): ApiResponse<TenantRegisterResponse>
}
