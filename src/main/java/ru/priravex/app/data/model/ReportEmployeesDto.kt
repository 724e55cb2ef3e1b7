/*
 * Pairs a total count with the list of employee report rows from JSON.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class ReportEmployeesDto(
    @SerializedName("total")
    val total: Int,
    @SerializedName("employees")
    val employees: List<EmployeeRowDto>,
)
