/*
 * Gson data holder for an import preview row that is reported with a reason text rather than old
 * and new values.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class ImportPreviewWarningRowDto(
    @SerializedName("row_number") val rowNumber: Int,
    @SerializedName("article") val article: String,
    @SerializedName("name") val name: String,
    @SerializedName("reason") val reason: String
)
