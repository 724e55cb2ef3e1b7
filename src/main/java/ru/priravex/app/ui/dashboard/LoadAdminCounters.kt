/*
 * Thin suspend wrapper that passes the caller's semaphore unchanged to the view model, which does
 * the actual loading.
 */
package ru.priravex.app.ui.dashboard

import kotlinx.coroutines.sync.Semaphore

/** Загрузка счётчиков; число одновременных запросов ограничено семафором. */
internal suspend fun loadAdminCounters(model: DashboardViewModel, limiter: Semaphore) {
    model.loadCounters(limiter)
}
