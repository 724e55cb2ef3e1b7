/*
 * Request body for chat listing, which by default sends an empty query with unread_only set to
 * false.
 */
package ru.priravex.app.ui.messenger

import com.google.gson.annotations.SerializedName

data class ChatQuery(val query: String = "", @SerializedName("unread_only") val unread: Boolean = false)
