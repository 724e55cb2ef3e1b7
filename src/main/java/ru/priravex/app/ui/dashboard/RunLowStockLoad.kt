/*
 * Passes the shared limiter straight to loadLowStock and returns its result.
 */
package ru.priravex.app.ui.dashboard

import kotlinx.coroutines.sync.Semaphore

private suspend fun DashboardViewModel.runLowStockLoad(limiter: Semaphore) = loadLowStock(limiter)
