/*
 * Carries the preview's counts, read from snake_case JSON keys: rows read, new and updated parts,
 * and rows with errors or warnings.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class ImportPreviewSummaryDto(
    @SerializedName("total_rows") val totalRows: Int,
    @SerializedName("new_parts") val newParts: Int,
    @SerializedName("updated_parts") val updatedParts: Int,
    @SerializedName("rows_with_errors") val rowsWithErrors: Int,
    @SerializedName("rows_with_warnings") val rowsWithWarnings: Int,
)
