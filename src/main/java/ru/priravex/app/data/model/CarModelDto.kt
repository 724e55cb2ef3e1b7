package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Модель автомобиля из справочника марки. Ids are Int, like brand ids.
 */
data class CarModelDto(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
)
