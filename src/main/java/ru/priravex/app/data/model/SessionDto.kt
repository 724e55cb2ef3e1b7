/*
 * Describes one login session tied to a device, with its timestamps kept as raw strings.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Device name and revoked time may be null, and isCurrent defaults to false when the object is
 * built in Kotlin code.
 */
data class SessionDto(
    @SerializedName("id")          val id         : String,
    @SerializedName("device_id")   val deviceId   : String,
    @SerializedName("device_name") val deviceName : String?,
    @SerializedName("created_at")  val createdAt  : String,
    @SerializedName("expires_at")  val expiresAt  : String,
    @SerializedName("revoked_at")  val revokedAt  : String?,
    @SerializedName("is_current")  val isCurrent  : Boolean = false,
)
