package ru.priravex.app.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** Кэш мастера по masterId. */
@Entity(tableName = "cached_masters", indices = [Index("cachedAt")])
data class CachedMasterEntity(
    @PrimaryKey @ColumnInfo(name = "masterId") val id: String,
    val json: String,
    @ColumnInfo(name = "cachedAt") val updatedAt: Long,
)
