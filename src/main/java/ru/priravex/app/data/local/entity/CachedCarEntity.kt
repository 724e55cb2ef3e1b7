package ru.priravex.app.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** Кэш автомобиля по carId. */
@Entity(tableName = "cached_cars", indices = [Index("clientId"), Index("cachedAt")])
data class CachedCarEntity(
    @PrimaryKey @ColumnInfo(name = "carId") val id: String,
    val clientId: String,
    val json: String,
    @ColumnInfo(name = "cachedAt") val updatedAt: Long,
)
