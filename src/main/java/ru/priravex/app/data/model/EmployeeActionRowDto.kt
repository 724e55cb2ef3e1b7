package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/** Одно действие сотрудника в карточке сотрудника. */
data class EmployeeActionRowDto(
    @SerializedName("id")           val id: String,
    @SerializedName("action_type")  val actionType: String,
    @SerializedName("created_at")   val createdAt: String,
    @SerializedName("order_number") val orderNumber: Long?,
    @SerializedName("comment")      val comment: String?,
)
