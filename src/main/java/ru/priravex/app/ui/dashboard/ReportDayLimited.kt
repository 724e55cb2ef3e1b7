package ru.priravex.app.ui.dashboard

import java.time.LocalDate

import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.model.ReportDayDto

/** Отчёт за день [date] под семафором [limiter]. */
internal suspend fun reportDayLimited(
    model: DashboardViewModel,
    limiter: Semaphore,
    date: LocalDate,
): ApiResult<ReportDayDto> = limiter.withPermit { model.reportsRepository.reportDay(date.toString()) }
