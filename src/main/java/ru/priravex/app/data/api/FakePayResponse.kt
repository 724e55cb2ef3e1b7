/*
 * Holds a payment call's JSON reply, mapped by Gson from success, message and paid_until.
 */
package ru.priravex.app.data.api

import com.google.gson.annotations.SerializedName

data class FakePayResponse(
    @SerializedName("success")  val success: Boolean = false,
    @SerializedName("message")  val message: String? = null,
    @SerializedName("paid_until") val paidUntil: String? = null
)
