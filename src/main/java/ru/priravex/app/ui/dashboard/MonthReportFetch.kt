package ru.priravex.app.ui.dashboard

import java.time.LocalDate

import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.model.ReportMonthDto

// Fetch one month's report under the limiter; the permit is held only for the request.
internal suspend fun fetchMonthReport(
    limiter: Semaphore,
    model: DashboardViewModel,
    date: LocalDate,
): ApiResult<ReportMonthDto> = limiter.withPermit { model.reportsRepository.reportMonth(date.year, date.monthValue) }
