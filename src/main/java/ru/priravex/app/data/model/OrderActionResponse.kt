/*
 * Holds the server's reply to an order action, which Gson reads from JSON by binding each property
 * to the snake_case key in its @SerializedName.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class OrderActionResponse(
    @SerializedName("action_id")    val actionId: String,
    @SerializedName("order_status") val orderStatus: String,
    @SerializedName("work_stage")   val workStage: String,
    @SerializedName("created_at")   val createdAt: String,
    @SerializedName("was_duplicate") val wasDuplicate: Boolean
)
