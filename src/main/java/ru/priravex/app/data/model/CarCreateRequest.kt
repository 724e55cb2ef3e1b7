/*
 * Carries the body for creating a car tied to a client, serialized by Gson to snake_case keys;
 * vin, brandId and modelId are optional, and the last two default to null.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class CarCreateRequest(
    @SerializedName("client_id") val clientId: String,
    @SerializedName("car_number") val carNumber: String,
    @SerializedName("car_model") val carModel: String,
    @SerializedName("vin") val vin: String?,
    @SerializedName("brand_id") val brandId: Int? = null,
    @SerializedName("model_id") val modelId: Int? = null,
)
