/*
 * Holds a login reply that Gson fills from snake_case JSON keys via SerializedName.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * accessExpiresAt stays the raw JSON string, with no date parsing.
 */
data class LoginResponse(
	@SerializedName("access_token") val accessToken: String,
	@SerializedName("refresh_token") val refreshToken: String,
	@SerializedName("access_expires_at") val accessExpiresAt: String,
	@SerializedName("token_type") val tokenType: String,
	@SerializedName("user") val user: UserDto
)
