package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Полная форма пользователя (вход, /me, список пользователей). role stays the raw server string;
 * UserRole.fromString maps it for the tabs. An empty or missing paid_until means no paid
 * subscription.
 */
data class UserDto(
    @SerializedName("id") val id: String,
    @SerializedName("login") val login: String,
    @SerializedName("full_name") val fullName: String,
    @SerializedName("role") val role: String,
    @SerializedName("is_active") val isActive: Boolean = true,
    @SerializedName("avatar_url") val avatarUrl: String? = null,
    @SerializedName("is_superadmin") val isSuperadmin: Boolean = false,
    @SerializedName("paid_until") val paidUntil: String? = null,
    @SerializedName("created_at") val createdAt: String,
)
