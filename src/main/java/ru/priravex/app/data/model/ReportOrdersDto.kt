/*
 * Pairs a total count with the order report rows read from JSON.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class ReportOrdersDto(
    @SerializedName("total")
    val total: Int,
    @SerializedName("orders")
    val orders: List<OrderReportRowDto>,
)
