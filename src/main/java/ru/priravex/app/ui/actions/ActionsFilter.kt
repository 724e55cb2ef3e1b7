/*
 * Periods of the "my actions" screen, shown as chips in declaration order. Each period but ALL
 * starts on a day counted back from today (DatePreset's ranges) and runs up to now.
 */
package ru.priravex.app.ui.actions

import java.time.LocalDate
import ru.priravex.app.util.DatePreset

enum class ActionsFilter(val label: String, private val preset: DatePreset?) {
    TODAY(DatePreset.TODAY.label, DatePreset.TODAY),
    WEEK(DatePreset.WEEK.label, DatePreset.WEEK),
    MONTH(DatePreset.MONTH.label, DatePreset.MONTH),
    ALL("Все", null);

    /** The lower bound sent as date_from ("yyyy-MM-ddT00:00:00"), or null for ALL. */
    fun dateFrom(today: LocalDate = LocalDate.now()): String? =
        preset?.range(today)?.from?.let { "${it}T00:00:00" }
}
