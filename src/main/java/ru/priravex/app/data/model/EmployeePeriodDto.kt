/*
 * A date range that Gson reads from date_from and date_to, kept as strings.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class EmployeePeriodDto(
    @SerializedName("date_from") val dateFrom: String,
    @SerializedName("date_to")   val dateTo: String,
)
