/*
 * Quick-pick date ranges that all end on the given day.
 */
package ru.priravex.app.util

import java.time.LocalDate

/** Пресет диапазона дат. */
enum class DatePreset(val label: String) {
    TODAY("Сегодня"), WEEK("7 дней"), MONTH("Этот месяц");

    /** Диапазон дат пресета, якоря — относительно [today]. */
    fun range(today: LocalDate = LocalDate.now()): DateRange = when (this) {
        TODAY -> DateRange(today, today)
        WEEK -> DateRange(today.minusDays(6), today) // 7 календарных дней, включая сегодня
        // Starts on the first of the current month. For example, today 15.03 gives 01.03–15.03.
        MONTH -> DateRange(today.withDayOfMonth(1), today)
    }
}
