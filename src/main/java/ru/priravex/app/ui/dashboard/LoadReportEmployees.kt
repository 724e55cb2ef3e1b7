/*
 * Fetches the employee report under a limiter permit and keeps up to five active masters, ranked
 * by monthly earnings, as the top list; any other result marks the TOP section failed.
 */
package ru.priravex.app.ui.dashboard

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Semaphore

import ru.priravex.app.data.api.ApiResult

internal suspend fun DashboardViewModel.loadReportEmployees(limiter: Semaphore) {
    limiter.acquire()
    val result = try {
        reportsRepository.reportEmployees()
    } finally {
        // Releasing in finally frees the permit even if the call throws.
        limiter.release()
    }
    when (result) {
        is ApiResult.Success -> _state.update { current ->
            // Five active masters with the highest earnings this month
            val top = result.data.employees
                .filter { it.isActive && it.role == "master" }
                .sortedByDescending { it.earnedThisMonth }
                .take(5)
            current.copy(topMasters = top)
        }

        else -> fail(DashboardSection.TOP)
    }
}
