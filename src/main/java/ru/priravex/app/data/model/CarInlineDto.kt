/*
 * Describes a car given inline by number, model and optional VIN, with no id or owner field.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers may leave out brandId, modelId and year, which then stay null.
 */
data class CarInlineDto(
    @SerializedName("car_number") val carNumber: String,
    @SerializedName("car_model") val carModel: String,
    @SerializedName("vin") val vin: String?,
    @SerializedName("brand_id") val brandId: Int? = null,
    @SerializedName("model_id") val modelId: Int? = null,
    @SerializedName("year") val year: Int? = null
)
