package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Null fields are left out by default Gson; vin's runtime type decides what is written.
 */
data class CarUpdateRequest(
    @SerializedName("car_number") val carNumber: String? = null,
    @SerializedName("car_model") val carModel: String? = null,
    @SerializedName("vin") val vin: Any? = null,
    @SerializedName("is_active") val isActive: Boolean? = null
)
