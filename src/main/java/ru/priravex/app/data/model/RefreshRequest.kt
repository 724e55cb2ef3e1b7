/*
 * Request body that sends a refresh token under the JSON key refresh_token.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class RefreshRequest(
    @SerializedName("refresh_token") val refreshToken: String,
)
