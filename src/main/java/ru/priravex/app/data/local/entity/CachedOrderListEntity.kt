package ru.priravex.app.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** Кэш списков заявок по ключу. */
@Entity(tableName = "cached_orders_list", indices = [Index("cachedAt")])
data class CachedOrderListEntity(
    @PrimaryKey @ColumnInfo(name = "cacheKey") val key: String,
    val json: String,
    @ColumnInfo(name = "cachedAt") val updatedAt: Long,
)
