/*
 * Fetches one day's report under a limiter permit, storing the report in state or marking the
 * TODAY section failed.
 */
package ru.priravex.app.ui.dashboard

import java.time.LocalDate

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Semaphore

import ru.priravex.app.data.api.ApiResult

private suspend fun DashboardViewModel.loadReportDay(
    limiter: Semaphore,
    day: LocalDate,
) {
    limiter.acquire()
    val result = try {
        reportsRepository.reportDay(day.toString())
    } finally {
        // Releasing in finally frees the permit even when the call throws or is cancelled.
        limiter.release()
    }
    when (result) {
        is ApiResult.Success -> _state.update { it.copy(dayReport = result.data) }
        is ApiResult.Error -> fail(DashboardSection.TODAY)
    }
}
