/*
 * Describes one operation inside a sync request: its id, type, creation time and a free-form
 * payload map, bound by Gson.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class SyncOperationItem(
    @SerializedName("operation_id") val operationId: String,
    @SerializedName("operation_type") val operationType: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("payload") val payload: Map<String, Any?>
)
