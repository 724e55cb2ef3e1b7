package ru.priravex.app.data.local.entity

/** Кэш одной карточки запчасти по partId. */
data class CachedPartEntity(
    val partId: String,
    val json: String,
    val cachedAt: Long,
)
