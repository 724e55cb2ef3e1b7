package ru.priravex.app.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** Кэш клиента по clientId. */
@Entity(tableName = "cached_clients", indices = [Index("cachedAt")])
data class CachedClientEntity(
    @PrimaryKey @ColumnInfo(name = "clientId") val id: String,
    val json: String,
    @ColumnInfo(name = "cachedAt") val updatedAt: Long,
)
