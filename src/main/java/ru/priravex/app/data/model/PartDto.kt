/*
 * Holds one part as read from JSON, with Gson binding each field to its snake_case key.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * article is nullable, and createdAt stays an unparsed string.
 */
data class PartDto(
    @SerializedName("id")           val id: String,
    @SerializedName("name")         val name: String,
    @SerializedName("article")      val article: String?,
    @SerializedName("price")        val price: Double,
    @SerializedName("min_quantity") val minQuantity: Int,
    @SerializedName("created_at")   val createdAt: String,
)
