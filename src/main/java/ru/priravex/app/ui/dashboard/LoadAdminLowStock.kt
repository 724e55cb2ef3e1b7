/*
 * Suspend wrapper that hands the caller's semaphore straight to the view model's low-stock load
 * and adds no logic of its own.
 */
package ru.priravex.app.ui.dashboard

import kotlinx.coroutines.sync.Semaphore

/** Загрузка позиций с низким остатком; число одновременных запросов ограничено семафором. */
internal suspend fun loadAdminLowStock(model: DashboardViewModel, limiter: Semaphore) {
    model.loadLowStock(limiter)
}
