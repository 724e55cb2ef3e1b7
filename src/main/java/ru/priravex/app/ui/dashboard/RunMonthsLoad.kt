/*
 * Forwards the day and the shared limiter unchanged to loadMonths and returns its result.
 */
package ru.priravex.app.ui.dashboard

import java.time.LocalDate

import kotlinx.coroutines.sync.Semaphore

private suspend fun DashboardViewModel.runMonthsLoad(
    day: LocalDate,
    limiter: Semaphore,
) = loadMonths(day, limiter)
