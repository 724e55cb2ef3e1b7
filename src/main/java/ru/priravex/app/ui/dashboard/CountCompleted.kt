package ru.priravex.app.ui.dashboard

import java.time.LocalDate

import kotlinx.coroutines.sync.Semaphore

/** Заявки, перешедшие в «Выполнено» в день [day] — по дате закрытия (completedAt), не по createdAt. */
internal suspend fun countCompleted(
    model: DashboardViewModel,
    limiter: Semaphore,
    day: LocalDate,
): Int? = countMatching(limiter, model, "COMPLETED", CompletedOn(day))
