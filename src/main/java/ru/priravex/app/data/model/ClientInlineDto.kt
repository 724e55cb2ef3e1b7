/*
 * Gives a client inline by name and phone only, with no id or status fields.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class ClientInlineDto(
    @SerializedName("full_name") val fullName: String,
    @SerializedName("phone") val phone: String
)
