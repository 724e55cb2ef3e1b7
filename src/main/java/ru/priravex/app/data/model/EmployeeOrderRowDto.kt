/*
 * Holds one order row for an employee as Gson reads it from JSON, with each snake_case key mapped
 * to a Kotlin property by @SerializedName.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Dates stay unparsed strings, and only clientName and completedAt may be null.
 */
data class EmployeeOrderRowDto(
    @SerializedName("order_id")       val orderId: String,
    @SerializedName("order_number")   val orderNumber: Long,
    @SerializedName("car_number")     val carNumber: String,
    @SerializedName("car_model")      val carModel: String,
    @SerializedName("client_name")    val clientName: String?,
    @SerializedName("status")         val status: String,
    @SerializedName("work_cost")      val workCost: Double,
    @SerializedName("master_salary")  val masterSalary: Double,
    @SerializedName("created_at")     val createdAt: String,
    @SerializedName("completed_at")   val completedAt: String?,
)
