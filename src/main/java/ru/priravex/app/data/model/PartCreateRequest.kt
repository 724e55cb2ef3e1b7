/*
 * Carries the fields sent to create a part, which Gson writes under snake_case keys.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * article may be null; initialQuantity has no counterpart in PartDto.
 */
data class PartCreateRequest(
    @SerializedName("name")             val name: String,
    @SerializedName("article")          val article: String?,
    @SerializedName("price")            val price: Double,
    @SerializedName("min_quantity")     val minQuantity: Int,
    @SerializedName("initial_quantity") val initialQuantity: Int,
)
