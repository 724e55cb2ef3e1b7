/*
 * Declares the Retrofit endpoints for user administration, moderation, sessions and avatars, all
 * suspend functions returning ApiResponse. Nullable query parameters that are left null are
 * dropped from the URL, so listUsers with no arguments fetches every user.
 */
package ru.priravex.app.data.api

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

import ru.priravex.app.data.model.CreateUserRequest
import ru.priravex.app.data.model.ResetPasswordRequest
import ru.priravex.app.data.model.SessionDto
import ru.priravex.app.data.model.UpdateUserRequest
import ru.priravex.app.data.model.UserDto

interface UsersApi {

    // ── Users CRUD ────────────────────────────────────────────────────────

    @GET("users")
    suspend fun listUsers(
        @Query("role") role: String? = null,
        @Query("is_active") isActive: Boolean? = null,
    ): ApiResponse<List<UserDto>>

    /** The active masters, for the offline cache. */
    @GET("users")
    suspend fun getAllMasters(
        @Query("role") role: String = "master",
        @Query("is_active") isActive: Boolean = true,
    ): ApiResponse<List<UserDto>>

    /**
     * userId fills the {id} path segment, as it does in every endpoint below that takes it.
     */
    @GET("users/{id}")
    suspend fun getUser(@Path("id") userId: String): ApiResponse<UserDto>

    @POST("users")
    suspend fun createUser(@Body body: CreateUserRequest): ApiResponse<UserDto>

    /**
     * The whole UpdateUserRequest is sent as the JSON body of a PUT.
     */
    @PUT("users/{id}")
    suspend fun updateUser(
        @Path("id") userId: String,
        @Body body: UpdateUserRequest,
    ): ApiResponse<UserDto>

    // ── Moderation ────────────────────────────────────────────────────────

    @POST("users/{id}/block")
    suspend fun blockUser(@Path("id") userId: String): ApiResponse<UserDto>

    @POST("users/{id}/unblock")
    suspend fun unblockUser(@Path("id") userId: String): ApiResponse<UserDto>

    /**
     * Replies to actions with no user result carry a string map instead of a UserDto.
     */
    @POST("users/{id}/reset-password")
    suspend fun resetPassword(
        @Path("id") userId: String,
        @Body body: ResetPasswordRequest,
    ): ApiResponse<Map<String, String>>

    /**
     * Targets the user given by id, unlike the session revoke below, which names a single session.
     */
    @POST("users/{id}/logout")
    suspend fun forceLogout(@Path("id") userId: String): ApiResponse<Map<String, String>>

    // ── Sessions ──────────────────────────────────────────────────────────

    @GET("users/{id}/sessions")
    suspend fun listSessions(
        @Path("id") userId: String,
    ): ApiResponse<List<SessionDto>>

    /**
     * Both path values are required; sessionId fills {session_id}.
     */
    @POST("users/{id}/sessions/{session_id}/revoke")
    suspend fun revokeUserSession(
        @Path("id") userId: String,
        @Path("session_id") sessionId: String,
    ): ApiResponse<Map<String, String>>

    // ── Avatars ───────────────────────────────────────────────────────────

    @Multipart
    @POST("users/me/avatar")
    suspend fun uploadMyAvatar(
        @Part file: MultipartBody.Part,
    ): ApiResponse<UserDto>

    /**
     * The "me" path targets the signed-in user, so no id is passed.
     */
    @DELETE("users/me/avatar")
    suspend fun deleteMyAvatar(): ApiResponse<UserDto>

    /**
     * The file goes as one multipart part; the caller builds the MultipartBody.Part with its own
     * part name.
     */
    @Multipart
    @POST("users/{id}/avatar")
    suspend fun uploadUserAvatar(
        @Path("id") userId: String,
        @Part file: MultipartBody.Part,
    ): ApiResponse<UserDto>

    /**
     * Returns the updated user after removing their avatar.
     */
    @DELETE("users/{id}/avatar")
    suspend fun deleteUserAvatar(@Path("id") userId: String): ApiResponse<UserDto>
}
