/*
 * Describes one order as Gson reads it from JSON, with each property bound to the snake_case key
 * in its @SerializedName. The car, master, post, parts and works arrive nested as their own DTO
 * types.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * The nullable fields may be null in the data. The defaults for the part and work lists, isPending
 * and the branch fields apply when Kotlin code calls the constructor without those arguments.
 */
data class OrderDto(
    @SerializedName("id")             val id: String,
    @SerializedName("order_number")   val orderNumber: Long,
    @SerializedName("status")         val status: String,
    @SerializedName("work_stage")     val workStage: String,
    @SerializedName("client_notes")   val clientNotes: String,
    @SerializedName("work_cost")      val workCost: Double,
    @SerializedName("master_percent") val masterPercent: Double,
    @SerializedName("total_cost")     val totalCost: Double?,
    @SerializedName("created_at")     val createdAt: String,
    @SerializedName("completed_at")   val completedAt: String?,
    @SerializedName("cancelled_at")   val cancelledAt: String?,
    @SerializedName("cancel_reason")  val cancelReason: String?,
    @SerializedName("car")            val car: CarDto,
    @SerializedName("master")         val master: UserShortDto?,
    @SerializedName("post")           val post: PostDto?,
    @SerializedName("order_parts")    val orderParts: List<OrderPartDto> = emptyList(),
    @SerializedName("works")          val works: List<OrderWorkDto> = emptyList(),
    @SerializedName("is_pending")     val isPending: Boolean = false,
    @SerializedName("branch_id")      val branchId: String? = null,
    @SerializedName("branch_type")    val branchType: String? = null
)
