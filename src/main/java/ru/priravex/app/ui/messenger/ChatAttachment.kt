/*
 * Gson model of a message attachment that maps the original_name and mime_type keys; size is the
 * file's length in bytes.
 */
package ru.priravex.app.ui.messenger

import com.google.gson.annotations.SerializedName

data class ChatAttachment(val id: String, @SerializedName("original_name") val name: String, @SerializedName("mime_type") val mime: String, val size: Long = 0)
