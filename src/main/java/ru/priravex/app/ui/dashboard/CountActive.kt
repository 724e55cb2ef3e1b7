package ru.priravex.app.ui.dashboard

import kotlinx.coroutines.sync.Semaphore

/** Счётчик заявок по статусу — под семафором. */
internal suspend fun countActive(
    model: DashboardViewModel,
    limiter: Semaphore,
    status: String,
): Int? = countMatching(limiter, model, status, AcceptAll)
