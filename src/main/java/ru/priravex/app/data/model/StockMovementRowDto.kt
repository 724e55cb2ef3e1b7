/*
 * Describes one stock movement row parsed by Gson from snake_case JSON keys; price may be absent
 * or null, while createdAt and operationType stay raw strings.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class StockMovementRowDto(
    @SerializedName("movement_id") val movementId: String,
    @SerializedName("part_name") val partName: String,
    @SerializedName("operation_type") val operationType: String,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("price") val price: Double?,
    @SerializedName("user_name") val userName: String,
    @SerializedName("created_at") val createdAt: String
)
