package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Модель автомобиля внутри одной марки (brand_id).
 */
data class CarModelDto(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("brand_id") val brandId: Int,
)
