package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Короткая форма пользователя.
 */
data class UserShortDto(
    @SerializedName("id") val id: String,
    @SerializedName("login") val login: String,
    @SerializedName("full_name") val fullName: String,
    @SerializedName("role") val role: String,
    @SerializedName("avatar_url") val avatarUrl: String? = null,
)
