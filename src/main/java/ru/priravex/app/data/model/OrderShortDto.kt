/*
 * Holds one order as Gson reads it from JSON, with each field bound to its snake_case key; status
 * and workStage stay raw strings, and status can be mapped with OrderStatus.fromString.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * master, totalCost and the completion and cancellation fields are nullable, so they may be
 * missing or null. isPending, branchId and branchType have Kotlin defaults that apply when the
 * constructor is called in code.
 */
data class OrderShortDto(
    @SerializedName("id")           val id: String,
    @SerializedName("order_number") val orderNumber: Long,
    @SerializedName("status")       val status: String,
    @SerializedName("work_stage")   val workStage: String,
    @SerializedName("client_notes") val clientNotes: String,
    @SerializedName("work_cost")    val workCost: Double,
    @SerializedName("master_percent") val masterPercent: Double,
    @SerializedName("total_cost")   val totalCost: Double?,
    @SerializedName("created_at")   val createdAt: String,
    @SerializedName("completed_at") val completedAt: String?,
    @SerializedName("cancelled_at") val cancelledAt: String?,
    @SerializedName("cancel_reason") val cancelReason: String?,
    @SerializedName("car")          val car: CarDto,
    @SerializedName("master")       val master: UserShortDto?,
    @SerializedName("is_pending")   val isPending: Boolean = false,
    @SerializedName("branch_id")    val branchId: String? = null,
    @SerializedName("branch_type")  val branchType: String? = null,
)
