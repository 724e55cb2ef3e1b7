/*
 * Gson-mapped part record that adds a stock quantity and a low-stock flag to the fields of
 * PartDto.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class PartWithStockDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("article") val article: String?,
    @SerializedName("price") val price: Double,
    @SerializedName("min_quantity") val minQuantity: Int,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("is_low_stock") val isLowStock: Boolean,
) {
    /**
     * Drops quantity and isLowStock and copies the other six fields into PartDto unchanged.
     */
    fun toPartDto() = PartDto(
        id = id,
        name = name,
        article = article,
        price = price,
        minQuantity = minQuantity,
        createdAt = createdAt,
    )
}
