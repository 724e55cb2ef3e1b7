/*
 * Drops an unsent order draft together with its pending operation atomically, so neither remains
 * without the other.
 */
package ru.priravex.app.data.repository

import androidx.room.withTransaction

internal suspend fun SyncRepository.discardOrderDraftBody(localOrderId: String, operationId: String) {
    val database = db()
    database.withTransaction {
        deleteLocalOrder(localOrderId)
        database.pendingOperationDao().deleteById(operationId)
    }
}
