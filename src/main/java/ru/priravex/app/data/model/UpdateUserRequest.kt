package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Null fields are left out by default Gson, so only the fields given are changed.
 */
data class UpdateUserRequest(
    @SerializedName("full_name") val fullName: String? = null,
    @SerializedName("role") val role: String? = null,
    @SerializedName("is_active") val isActive: Boolean? = null,
)
