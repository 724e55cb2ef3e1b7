/*
 * Forwards the day and the shared limiter unchanged to loadDaily and returns its result.
 */
package ru.priravex.app.ui.dashboard

import java.time.LocalDate

import kotlinx.coroutines.sync.Semaphore

private suspend fun DashboardViewModel.runDailyLoad(
    day: LocalDate,
    limiter: Semaphore,
) = loadDaily(day, limiter)
