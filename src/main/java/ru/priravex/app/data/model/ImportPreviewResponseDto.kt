/*
 * Models the whole preview reply for an uploaded import file: its name and hash, a summary of
 * counts, and separate lists of new, updated, failed and warned rows. A flag marks whether the
 * file was already imported.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class ImportPreviewResponseDto(
    @SerializedName("filename") val filename: String,
    @SerializedName("file_hash") val fileHash: String,
    @SerializedName("summary") val summary: ImportPreviewSummaryDto,
    @SerializedName("preview_new") val previewNew: List<ImportPreviewNewRowDto>,
    @SerializedName("preview_updated") val previewUpdated: List<ImportPreviewUpdatedRowDto>,
    @SerializedName("errors") val errors: List<ImportPreviewErrorRowDto>,
    @SerializedName("warnings") val warnings: List<ImportPreviewWarningRowDto>,
    @SerializedName("already_imported") val alreadyImported: Boolean = false,
)
