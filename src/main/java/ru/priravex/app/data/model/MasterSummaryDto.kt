/*
 * Maps one master's totals from JSON via Gson; counts are Int while works and salary totals are
 * Double, so fractional amounts survive.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class MasterSummaryDto(
	@SerializedName("master_id") val masterId: String,
	@SerializedName("master_name") val masterName: String,
	@SerializedName("orders_completed") val ordersCompleted: Int,
	@SerializedName("total_works") val totalWorks: Double,
	@SerializedName("total_salary") val totalSalary: Double
)
