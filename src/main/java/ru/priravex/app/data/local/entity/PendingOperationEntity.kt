package ru.priravex.app.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Операция, ожидающая отправки на сервер. [isSynced]/[isRejected]/[rejectReason]/[attempts]
 * — состояние доставки.
 */
@Entity(tableName = "pending_operations", indices = [Index("isSynced"), Index("orderId")])
data class PendingOperationEntity(
    @PrimaryKey @ColumnInfo(name = "clientOrderId") val operationId: String = UUID.randomUUID().toString(),
    val operationType: String,
    val payload: String,
    val createdAt: Long,
    val isSynced: Boolean = false,
    val isRejected: Boolean = false,
    @ColumnInfo(name = "lastError") val rejectReason: String? = null,
    @ColumnInfo(name = "syncAttempts") val attempts: Int = 0,
    val orderId: String? = null,
)
