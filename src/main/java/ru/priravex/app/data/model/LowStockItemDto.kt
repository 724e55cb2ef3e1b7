/*
 * Carries one part's current quantity beside its minimum quantity, read by Gson under snake_case
 * keys.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class LowStockItemDto(
	@SerializedName("part_id") val partId: String,
	@SerializedName("part_name") val partName: String,
	@SerializedName("quantity") val quantity: Int,
	@SerializedName("min_quantity") val minQuantity: Int
)
