/*
 * Gson model of one chat list entry that maps the snake_case JSON keys to shorter Kotlin property
 * names.
 */
package ru.priravex.app.ui.messenger

import com.google.gson.annotations.SerializedName

/**
 * last and both avatar fields are nullable, so the JSON may omit them.
 */
data class Chat(val id: String, val title: String, @SerializedName("chat_type") val type: String, @SerializedName("unread_count") val unread: Int, @SerializedName("last_message") val last: ChatMessage?, @SerializedName("avatar_url") val avatar: String? = null, @SerializedName("avatar_version") val avatarVersion: String? = null)
