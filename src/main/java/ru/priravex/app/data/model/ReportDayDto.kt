/*
 * Carries one day's report counts and revenue, read by Gson from snake_case JSON keys.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * The date is kept as an unparsed string.
 */
data class ReportDayDto(
    @SerializedName("date")
    val date: String,
    @SerializedName("orders_created")
    val ordersCreated: Int,
    @SerializedName("orders_completed")
    val ordersCompleted: Int,
    @SerializedName("orders_in_progress")
    val ordersInProgress: Int,
    @SerializedName("revenue")
    val revenue: Double,
    @SerializedName("actions_count")
    val actionsCount: Int,
)
