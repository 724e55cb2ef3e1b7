/*
 * Extends the stock balance fields with price and totalValue, all bound by Gson to snake_case JSON
 * keys.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * totalValue is read as sent; nothing here checks it against price times quantity.
 */
data class StockBalanceRowDto(
    @SerializedName("part_id") val partId: String,
    @SerializedName("part_name") val partName: String,
    @SerializedName("article") val article: String?,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("min_quantity") val minQuantity: Int,
    @SerializedName("is_low_stock") val isLowStock: Boolean,
    @SerializedName("price") val price: Double,
    @SerializedName("total_value") val totalValue: Double
)
