/*
 * Holds an import result that Gson reads from JSON, covering file identity, row and part totals,
 * error and warning counts, and a message.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is non-null, and the five Int counts have no range checks here.
 */
data class ImportApplyResponseDto(
    @SerializedName("import_log_id")   val importLogId: String,
    @SerializedName("filename")        val filename: String,
    @SerializedName("file_hash")       val fileHash: String,
    @SerializedName("total_rows")      val totalRows: Int,
    @SerializedName("new_parts")       val newParts: Int,
    @SerializedName("updated_parts")   val updatedParts: Int,
    @SerializedName("errors_count")    val errorsCount: Int,
    @SerializedName("warnings_count")  val warningsCount: Int,
    @SerializedName("message")         val message: String,
)
