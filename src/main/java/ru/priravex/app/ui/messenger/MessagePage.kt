/*
 * Carries one page of chat messages and whether more pages follow.
 */
package ru.priravex.app.ui.messenger

import com.google.gson.annotations.SerializedName

/**
 * Gson reads more from the JSON key has_more.
 */
data class MessagePage(val items: List<ChatMessage>, @SerializedName("has_more") val more: Boolean)
