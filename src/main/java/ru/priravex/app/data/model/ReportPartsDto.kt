/*
 * Groups stock balance rows, stock movement rows and the total stock value into one report.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class ReportPartsDto(
    @SerializedName("balances")
    val balances: List<StockBalanceRowDto>,
    @SerializedName("movements")
    val movements: List<StockMovementRowDto>,
    @SerializedName("total_stock_value")
    val totalStockValue: Double,
)
