/*
 * Refresh result holding a new access token, its expiry kept as a string, and the token type.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class RefreshResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("access_expires_at") val accessExpiresAt: String,
    @SerializedName("token_type") val tokenType: String,
)
