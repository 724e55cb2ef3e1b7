/*
 * Builds the body of an order action, tagged with operation and device ids.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * comment, partId and quantity are nullable, so an action can leave them out; by default, Gson
 * drops null fields when serializing.
 */
data class OrderActionRequest(
	@SerializedName("operation_id") val operationId: String,
	@SerializedName("action_type") val actionType: String,
	@SerializedName("device_id") val deviceId: String,
	@SerializedName("comment") val comment: String?,
	@SerializedName("part_id") val partId: String?,
	@SerializedName("quantity") val quantity: Int?
)
