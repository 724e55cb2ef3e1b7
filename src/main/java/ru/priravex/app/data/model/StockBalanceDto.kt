/*
 * Carries one part's stock level, mapped by Gson from snake_case JSON keys; isLowStock is read as
 * given, not derived from quantity and minQuantity.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class StockBalanceDto(
    @SerializedName("part_id") val partId: String,
    @SerializedName("part_name") val partName: String,
    @SerializedName("article") val article: String?,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("min_quantity") val minQuantity: Int,
    @SerializedName("is_low_stock") val isLowStock: Boolean
)
