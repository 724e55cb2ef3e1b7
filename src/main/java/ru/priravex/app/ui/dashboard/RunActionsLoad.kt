/*
 * Passes the shared limiter straight to loadActions and returns its result.
 */
package ru.priravex.app.ui.dashboard

import kotlinx.coroutines.sync.Semaphore

private suspend fun DashboardViewModel.runActionsLoad(limiter: Semaphore) = loadActions(limiter)
