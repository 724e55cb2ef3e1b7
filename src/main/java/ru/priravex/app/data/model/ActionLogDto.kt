/*
 * Holds a bare action-log record for Gson, mapping each property to its snake_case JSON key;
 * order, part and comment may be null, and createdAt stays an unparsed string.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class ActionLogDto(
    @SerializedName("id") val id: String,
    @SerializedName("user_id") val userId: String,
    @SerializedName("order_id") val orderId: String?,
    @SerializedName("part_id") val partId: String?,
    @SerializedName("action_type") val actionType: String,
    @SerializedName("comment") val comment: String?,
    @SerializedName("created_at") val createdAt: String
)
