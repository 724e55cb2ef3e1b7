package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Результат проверки версии.
 */
data class VersionCheckDto(
    @SerializedName("version") val version: String,
    @SerializedName("min_supported") val minSupported: String,
    @SerializedName("url") val url: String,
    @SerializedName("sha256") val sha256: String,
    @SerializedName("critical") val critical: Boolean,
    @SerializedName("release_notes") val releaseNotes: String?,
    @SerializedName("features") val features: List<String>? = null,
)
