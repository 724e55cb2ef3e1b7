/*
 * Gson model of one chat message, in which body, sender and time may be null and attachments are
 * null when omitted.
 */
package ru.priravex.app.ui.messenger

import com.google.gson.annotations.SerializedName

data class ChatMessage(val id: String, val body: String?, @SerializedName("sender_name") val sender: String?, @SerializedName("is_mine") val mine: Boolean, @SerializedName("is_deleted") val deleted: Boolean, @SerializedName("created_at") val time: String?, val attachments: List<ChatAttachment>? = null)
