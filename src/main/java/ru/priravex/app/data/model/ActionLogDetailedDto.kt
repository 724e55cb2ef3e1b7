/*
 * Holds one action-log record read by Gson, with each property bound to its snake_case JSON key.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Unlike ActionLogDto, it also carries the acting user and a numeric order number, which may be
 * absent.
 */
data class ActionLogDetailedDto(
    @SerializedName("id") val id: String,
    @SerializedName("user_id") val userId: String,
    @SerializedName("order_id") val orderId: String?,
    @SerializedName("part_id") val partId: String?,
    @SerializedName("action_type") val actionType: String,
    @SerializedName("comment") val comment: String?,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("user") val user: UserShortDto,
    @SerializedName("order_number") val orderNumber: Long?
)
