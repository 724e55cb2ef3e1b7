package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * The new model is added under the brand named by brand_id.
 */
data class CreateModelRequest(
    @SerializedName("name") val name: String,
    @SerializedName("brand_id") val brandId: Int,
)
