/*
 * Sends a new client's full name and phone under snake_case JSON keys.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class ClientCreateRequest(
    @SerializedName("full_name") val fullName: String,
    @SerializedName("phone") val phone: String
)
