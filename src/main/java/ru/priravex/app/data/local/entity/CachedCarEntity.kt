package ru.priravex.app.data.local.entity

/** Кэш автомобиля по carId. */
data class CachedCarEntity(
    val carId: String,
    val clientId: String,
    val json: String,
    val cachedAt: Long,
)
