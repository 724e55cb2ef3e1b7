/*
 * Gson request body for an income of a quantity at a price, tagged with operation and device ids;
 * only comment may be null.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class IncomeRequest(
    @SerializedName("operation_id") val operationId: String,
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("price") val price: Double,
    @SerializedName("comment") val comment: String?
)
