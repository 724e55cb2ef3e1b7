/*
 * Describes one import row that would add a new item, read from snake_case JSON keys, with its
 * quantity, minimum quantity and price.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class ImportPreviewNewRowDto(
    @SerializedName("row_number") val rowNumber: Int,
    @SerializedName("article") val article: String,
    @SerializedName("name") val name: String,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("min_quantity") val minQuantity: Int,
    @SerializedName("price") val price: Double,
)
