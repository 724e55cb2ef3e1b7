package ru.priravex.app.data.local.entity

/** Кэш мастера по masterId. */
data class CachedMasterEntity(
    val masterId: String,
    val json: String,
    val cachedAt: Long,
)
