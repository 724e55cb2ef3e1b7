package ru.priravex.app.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** Кэш действий по ключу. */
@Entity(tableName = "cached_actions", indices = [Index("cachedAt")])
data class CachedActionEntity(
    @PrimaryKey @ColumnInfo(name = "actionId") val id: String,
    val json: String,
    @ColumnInfo(name = "cachedAt") val updatedAt: Long,
)
