package ru.priravex.app.data.local.entity

/** Кэш одной заявки по orderId. */
data class CachedOrderEntity(
    val orderId: String,
    val json: String,
    val cachedAt: Long,
)
