package ru.priravex.app.ui.messenger

import com.google.gson.annotations.SerializedName

/** Отметка о прочтении сообщения. */
data class ReadText(@SerializedName("message_id") val id: Long)
