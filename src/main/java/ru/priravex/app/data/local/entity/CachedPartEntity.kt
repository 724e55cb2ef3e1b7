package ru.priravex.app.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** Кэш одной карточки запчасти по partId. */
@Entity(tableName = "cached_parts", indices = [Index("cachedAt")])
data class CachedPartEntity(
    @PrimaryKey @ColumnInfo(name = "partId") val id: String,
    val json: String,
    @ColumnInfo(name = "cachedAt") val updatedAt: Long,
)
