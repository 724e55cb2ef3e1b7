package ru.priravex.app.data.api

import com.google.gson.annotations.SerializedName

/**
 * The envelope every typed endpoint answers with: {"success": …, "data": …, "error": …}. Gson
 * bypasses the constructor, so a missing key reads as false or null; safeApiCall counts only
 * success with non-null data as a success.
 */
data class ApiResponse<T>(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: T? = null,
    @SerializedName("error") val error: String? = null,
)
