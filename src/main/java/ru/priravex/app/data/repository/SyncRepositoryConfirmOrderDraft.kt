/*
 * Swaps a local order draft for the server-confirmed order and retires its pending operation in
 * one Room transaction.
 */
package ru.priravex.app.data.repository

import androidx.room.withTransaction
import ru.priravex.app.data.model.OrderDto

internal suspend fun SyncRepository.confirmOrderDraftBody(
    localOrderId: String,
    serverOrder: OrderDto,
    operationId: String,
) {
    val database = db()
    database.withTransaction {
        insertOrder(serverOrder)
        deleteLocalOrder(localOrderId)
        database.pendingOperationDao().markSynced(operationId)
        database.pendingOperationDao().clearSynced()
    }
    // Reached only after the transaction commits, so a failed transaction leaves no id mapping
    // behind.
    serverIds[localOrderId] = serverOrder.id
}
