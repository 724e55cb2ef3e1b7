package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Марка автомобиля из справочника. Brand ids are Int, unlike the String ids of orders and cars.
 */
data class CarBrandDto(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
)
