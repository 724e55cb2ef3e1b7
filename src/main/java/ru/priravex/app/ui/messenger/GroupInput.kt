/*
 * Request body for group creation that carries an operation_id, a title and a list of member ids.
 */
package ru.priravex.app.ui.messenger

import com.google.gson.annotations.SerializedName

data class GroupInput(@SerializedName("operation_id") val operation: String, val title: String, @SerializedName("member_ids") val members: List<String>)
