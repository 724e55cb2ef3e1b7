/*
 * One row of an order report as Gson reads it from JSON, carrying the order's number, car, client
 * and master names, status, cost split and timestamps.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Dates and status stay raw strings. clientName, masterName, totalCost and completedAt may be
 * null, and because Gson fills fields reflectively, a key missing from the JSON can leave a
 * non-null field null too.
 */
data class OrderReportRowDto(
    @SerializedName("order_id") val orderId: String,
    @SerializedName("order_number") val orderNumber: Long,
    @SerializedName("car_number") val carNumber: String,
    @SerializedName("car_model") val carModel: String,
    @SerializedName("client_name") val clientName: String?,
    @SerializedName("master_name") val masterName: String?,
    @SerializedName("status") val status: String,
    @SerializedName("work_cost") val workCost: Double,
    @SerializedName("parts_cost") val partsCost: Double,
    @SerializedName("total_cost") val totalCost: Double?,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("completed_at") val completedAt: String?
)
