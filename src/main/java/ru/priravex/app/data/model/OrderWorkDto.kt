/*
 * Holds one work item of an order as read from JSON: its id, name, price and master percent.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class OrderWorkDto(
    @SerializedName("id")             val id: String,
    @SerializedName("name")           val name: String,
    @SerializedName("price")          val price: Double,
    @SerializedName("master_percent") val masterPercent: Double,
)
