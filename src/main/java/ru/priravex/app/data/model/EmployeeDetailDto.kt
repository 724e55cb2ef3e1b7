package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/** Карточка сотрудника за период: сам мастер, итоги, заказы и действия. */
data class EmployeeDetailDto(
    @SerializedName("master")  val master: UserDto,
    @SerializedName("period")  val period: EmployeePeriodDto,
    @SerializedName("summary") val summary: EmployeeSummaryDto,
    @SerializedName("orders")  val orders: List<EmployeeOrderRowDto>,
    @SerializedName("actions") val actions: List<EmployeeActionRowDto>,
)
