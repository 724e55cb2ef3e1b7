/*
 * Describes one part operation on an order that the server has not yet confirmed.
 */
package ru.priravex.app.ui.orders.detail

/**
 * Описание операции по запчасти, не подтверждённой сервером.
 */
data class PartAction(
    val operationId: String,
    val orderId: String,
    val type: OrderActionType,
    val partId: String,
    val partName: String,
    val quantity: Int,
    val comment: String?
) {
    /**
     * Built on each read: type label, part "Filter", quantity 2 gives "<label>: Filter × 2".
     */
    val description: String get() = "${type.label}: $partName × $quantity"
}
