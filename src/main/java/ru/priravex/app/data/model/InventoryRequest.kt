/*
 * Gson request body that sends a counted actualQuantity with a non-null reason, tagged with
 * operation and device ids.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class InventoryRequest(
    @SerializedName("operation_id") val operationId: String,
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("actual_quantity") val actualQuantity: Int,
    @SerializedName("reason") val reason: String
)
