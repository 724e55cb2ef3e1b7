package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * One stock movement. quantity is signed: income is positive, write-offs negative. The part
 * name is not included; screens look it up by partId. createdAt stays the raw string as sent.
 */
data class StockMovementDto(
    @SerializedName("id") val id: String,
    @SerializedName("part_id") val partId: String,
    @SerializedName("operation_type") val operationType: String,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("price") val price: Double? = null,
    @SerializedName("comment") val comment: String? = null,
    @SerializedName("order_id") val orderId: String? = null,
    @SerializedName("user") val user: UserShortDto? = null,
    @SerializedName("created_at") val createdAt: String,
)
