/*
 * Carries one month's order counts and revenue, plus a per-master breakdown from by_masters.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Year and month arrive as separate integers rather than as a date string.
 */
data class ReportMonthDto(
    @SerializedName("year")
    val year: Int,
    @SerializedName("month")
    val month: Int,
    @SerializedName("orders_created")
    val ordersCreated: Int,
    @SerializedName("orders_completed")
    val ordersCompleted: Int,
    @SerializedName("revenue")
    val revenue: Double,
    @SerializedName("by_masters")
    val byMasters: List<MasterSummaryDto>,
)
