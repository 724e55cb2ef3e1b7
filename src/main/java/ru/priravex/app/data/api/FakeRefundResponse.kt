/*
 * Holds a refund call's JSON reply: a success flag and optional message.
 */
package ru.priravex.app.data.api

import com.google.gson.annotations.SerializedName

data class FakeRefundResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null
)
