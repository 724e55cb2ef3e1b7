/*
 * Holds one client mapped by Gson from snake_case JSON keys.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * isActive is a required flag, and createdAt stays an unparsed string.
 */
data class ClientDto(
    @SerializedName("id") val id: String,
    @SerializedName("full_name") val fullName: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("is_active") val isActive: Boolean,
    @SerializedName("created_at") val createdAt: String
)
