/*
 * Holds one import row that failed, as Gson reads it from JSON: its row number, optional article
 * and name, and the reason.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class ImportPreviewErrorRowDto(
    @SerializedName("row_number") val rowNumber: Int,
    @SerializedName("article") val article: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("reason") val reason: String,
)
