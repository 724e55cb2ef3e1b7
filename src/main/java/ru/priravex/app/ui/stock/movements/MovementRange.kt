/*
 * Quick period chips of the movements journal: all time, then the shared date presets. Each one
 * stands for the DateRange the view model filters the loaded rows by.
 */
package ru.priravex.app.ui.stock.movements

import ru.priravex.app.util.DatePreset
import ru.priravex.app.util.DateRange

enum class MovementRange(val label: String, private val preset: DatePreset?) {
    All("Всё время", null),
    Today(DatePreset.TODAY.label, DatePreset.TODAY),
    Week(DatePreset.WEEK.label, DatePreset.WEEK),
    Month(DatePreset.MONTH.label, DatePreset.MONTH);

    /** The period as of today; All is the empty range. */
    val dateRange: DateRange get() = preset?.range() ?: DateRange()
}
