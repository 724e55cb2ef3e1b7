package ru.priravex.app.ui.messenger

import com.google.gson.annotations.SerializedName

/** Тело текстового сообщения. */
data class SendText(
    @SerializedName("client_message_id") val key: String,
    val body: String,
)
