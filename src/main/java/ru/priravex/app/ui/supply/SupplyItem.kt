/*
 * Describes one supply request as parsed by Gson, with SerializedName mapping the server's
 * snake_case keys to shorter property names. The can_* flags arrive from the server, so allowed
 * actions are carried as data rather than derived from status here.
 */
package ru.priravex.app.ui.supply

import com.google.gson.annotations.SerializedName

/**
 * Gson can leave non-null properties such as name or label null when a key is missing. quantity is
 * a Double, while purchaseQuantity is an Int, matching what the purchase call sends.
 */
data class SupplyItem(
    val id: String,
    val number: String?,
    @SerializedName("part_name") val name: String,
    val article: String?,
    val quantity: Double,
    val comment: String?,
    val status: String,
    @SerializedName("status_label") val label: String,
    @SerializedName("branch_name") val branch: String,
    @SerializedName("order_number") val order: String?,
    val car: SupplyCar?,
    @SerializedName("created_by") val creator: String?,
    @SerializedName("cancel_reason") val reason: String?,
    @SerializedName("is_urgent") val urgent: Boolean,
    @SerializedName("can_claim") val canClaim: Boolean,
    @SerializedName("can_purchase") val canPurchase: Boolean,
    @SerializedName("can_start_delivery") val canDelivery: Boolean,
    @SerializedName("can_withdraw") val canWithdraw: Boolean,
    @SerializedName("approval_required") val approval: Boolean,
    @SerializedName("supplier_name") val supplier: String?,
    @SerializedName("purchase_article") val purchaseArticle: String?,
    @SerializedName("purchase_quantity") val purchaseQuantity: Int?,
    @SerializedName("proposed_unit_price") val proposedPrice: String?,
    @SerializedName("purchase_unit_price") val purchasePrice: String?,
    @SerializedName("purchase_comment") val purchaseComment: String?,
    @SerializedName("received_by") val receivedBy: String?,
    val photos: List<SupplyPhoto>?
)
