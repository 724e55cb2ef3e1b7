package ru.priravex.app.data.local.entity

/** Кэш клиента по clientId. */
data class CachedClientEntity(
    val clientId: String,
    val json: String,
    val cachedAt: Long,
)
