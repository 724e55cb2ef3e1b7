/*
 * Holds the outcome for one operation, keyed by operationId, with a string status, an optional
 * message and a result map defaulting to null.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class SyncOperationResult(
    @SerializedName("operation_id") val operationId: String,
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String?,
    @SerializedName("result") val result: Map<String, Any?>? = null
)
