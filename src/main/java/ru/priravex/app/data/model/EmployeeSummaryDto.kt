package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/** Агрегированные показатели по одному сотруднику. */
data class EmployeeSummaryDto(
    @SerializedName("orders_completed")  val ordersCompleted: Int,
    @SerializedName("orders_in_progress") val ordersInProgress: Int,
    @SerializedName("revenue")           val revenue: Double,
    @SerializedName("salary")            val salary: Double,
    @SerializedName("avg_check")         val avgCheck: Double,
)
