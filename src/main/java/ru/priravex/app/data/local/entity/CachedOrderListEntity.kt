package ru.priravex.app.data.local.entity

/** Кэш списков заявок по ключу. */
data class CachedOrderListEntity(
    val key: String,
    val json: String,
    val cachedAt: Long,
)
