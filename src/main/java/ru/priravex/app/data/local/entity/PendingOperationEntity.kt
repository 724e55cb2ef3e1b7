package ru.priravex.app.data.local.entity

import java.util.UUID

/**
 * Операция, ожидающая отправки на сервер. [isSynced]/[isRejected]/[rejectReason]/[attempts]
 * — состояние доставки.
 */
data class PendingOperationEntity(
    val operationId: String = UUID.randomUUID().toString(),
    val operationType: String,
    val payload: String,
    val createdAt: Long,
    val isSynced: Boolean = false,
    val isRejected: Boolean = false,
    val rejectReason: String? = null,
    val attempts: Int = 0,
    val orderId: String? = null,
)
