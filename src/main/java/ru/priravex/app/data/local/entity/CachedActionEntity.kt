package ru.priravex.app.data.local.entity

/** Кэш действий по ключу. */
data class CachedActionEntity(
    val actionId: String,
    val json: String,
    val cachedAt: Long,
)
