/*
 * Holds one car mapped by Gson from snake_case JSON keys and tied to a client by clientId.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only vin may be null, and createdAt stays an unparsed string.
 */
data class CarDto(
    @SerializedName("id") val id: String,
    @SerializedName("client_id") val clientId: String,
    @SerializedName("car_number") val carNumber: String,
    @SerializedName("car_model") val carModel: String,
    @SerializedName("vin") val vin: String?,
    @SerializedName("is_active") val isActive: Boolean,
    @SerializedName("created_at") val createdAt: String
)
