/*
 * Gson-mapped profile statistics: counts of completed and in-progress orders, plus this month's
 * earnings as a Double.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class ProfileStatsDto(
    @SerializedName("orders_completed") val ordersCompleted: Int,
    @SerializedName("orders_in_progress") val ordersInProgress: Int,
    @SerializedName("earned_this_month") val earnedThisMonth: Double,
)
