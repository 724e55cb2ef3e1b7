/*
 * Gson data holder for one updated row of an import preview, pairing the old and new values of a
 * part's name, price and minimum quantity.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * quantityDelta is read from the JSON as sent; it is not computed here from currentQuantity and
 * newQuantity.
 */
data class ImportPreviewUpdatedRowDto(
    @SerializedName("row_number") val rowNumber: Int,
    @SerializedName("part_id") val partId: String,
    @SerializedName("article") val article: String,
    @SerializedName("old_name") val oldName: String,
    @SerializedName("new_name") val newName: String,
    @SerializedName("old_price") val oldPrice: Double,
    @SerializedName("new_price") val newPrice: Double,
    @SerializedName("old_min_quantity") val oldMinQuantity: Int,
    @SerializedName("new_min_quantity") val newMinQuantity: Int,
    @SerializedName("current_quantity") val currentQuantity: Int,
    @SerializedName("new_quantity") val newQuantity: Int,
    @SerializedName("quantity_delta") val quantityDelta: Int
)
