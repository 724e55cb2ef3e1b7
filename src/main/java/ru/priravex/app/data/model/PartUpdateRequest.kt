/*
 * Gson-mapped request body carrying a part's name, article, price and minimum quantity, each
 * nullable.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class PartUpdateRequest(
    @SerializedName("name") val name: String?,
    @SerializedName("article") val article: String?,
    @SerializedName("price") val price: Double?,
    @SerializedName("min_quantity") val minQuantity: Int?,
)
