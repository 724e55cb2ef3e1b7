package ru.priravex.app.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Кэш одной заявки по orderId. isOfflineDraft keeps a row out of CachedOrderDao.clearOlderThan.
 */
@Entity(tableName = "cached_orders", indices = [Index("cachedAt")])
data class CachedOrderEntity(
    @PrimaryKey @ColumnInfo(name = "orderId") val id: String,
    val json: String,
    @ColumnInfo(name = "cachedAt") val updatedAt: Long,
    val isOfflineDraft: Boolean = false,
)
