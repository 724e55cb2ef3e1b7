/*
 * One part line of an order, read by Gson from snake_case JSON keys.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * total is taken as sent and is not computed here from quantity and price; partArticle is the only
 * nullable field.
 */
data class OrderPartDto(
    @SerializedName("id") val id: String,
    @SerializedName("part_id") val partId: String,
    @SerializedName("part_name") val partName: String,
    @SerializedName("part_article") val partArticle: String?,
    @SerializedName("quantity") val quantity: Int,
    @SerializedName("price") val price: Double,
    @SerializedName("total") val total: Double
)
