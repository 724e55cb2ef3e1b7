/*
 * Describes a manual write-off of a quantity with a reason, tied to an operation and a device id.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class ManualWriteOffRequest(
	@SerializedName("operation_id") val operationId: String,
	@SerializedName("device_id") val deviceId: String,
	@SerializedName("quantity") val quantity: Int,
	@SerializedName("reason") val reason: String
)
