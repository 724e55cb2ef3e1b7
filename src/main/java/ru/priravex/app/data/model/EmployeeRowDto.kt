/*
 * Holds one employee row as Gson reads it from JSON, with each snake_case key mapped to a property
 * by @SerializedName.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Puts account fields (login, role, isActive) next to order counts and monthly earnings, and no
 * field here is nullable.
 */
data class EmployeeRowDto(
    @SerializedName("user_id")            val userId: String,
    @SerializedName("full_name")          val fullName: String,
    @SerializedName("login")              val login: String,
    @SerializedName("role")               val role: String,
    @SerializedName("is_active")          val isActive: Boolean,
    @SerializedName("orders_completed")   val ordersCompleted: Int,
    @SerializedName("orders_in_progress") val ordersInProgress: Int,
    @SerializedName("earned_this_month")  val earnedThisMonth: Double,
)
