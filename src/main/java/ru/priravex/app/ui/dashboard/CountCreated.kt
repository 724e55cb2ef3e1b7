package ru.priravex.app.ui.dashboard

import java.time.LocalDate

import kotlinx.coroutines.sync.Semaphore

/**
 * Заявки, созданные в день [day] (по дате создания), без фильтра по статусу;
 * вторым предикатом передаётся [CreatedBefore].
 */
internal suspend fun countCreated(model: DashboardViewModel, limiter: Semaphore, day: LocalDate): Int? =
    countMatching(limiter, model, null, CreatedOn(day), CreatedBefore(day))
