/*
 * Request body for creating an order in one call, with client and car each given either as an
 * existing id or as an inline DTO; Gson writes the snake_case keys set by @SerializedName.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only clientNotes must be supplied; work cost defaults to 0.0 and the master's percent to 30.0.
 */
data class OrderFullCreateRequest(
    @SerializedName("client_id") val clientId: String? = null,
    @SerializedName("client") val client: ClientInlineDto? = null,
    @SerializedName("car_id") val carId: String? = null,
    @SerializedName("car") val car: CarInlineDto? = null,
    @SerializedName("client_notes") val clientNotes: String,
    @SerializedName("master_id") val masterId: String? = null,
    @SerializedName("post_id") val postId: String? = null,
    @SerializedName("work_cost") val workCost: Double = 0.0,
    @SerializedName("master_percent") val masterPercent: Double = 30.0,
    @SerializedName("operation_id") val operationId: String? = null
)
