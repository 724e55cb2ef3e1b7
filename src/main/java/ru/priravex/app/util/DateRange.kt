/*
 * An inclusive date range with optional ends. It filters ISO timestamp strings by their local
 * date, using Dates.localDate.
 */
package ru.priravex.app.util

import java.time.LocalDate
import java.time.ZoneId

/** Диапазон дат. null с обеих сторон = «Всё время». */
data class DateRange(val from: LocalDate? = null, val to: LocalDate? = null) {
    val isEmpty: Boolean get() = from == null && to == null

    /** [value] попадает в диапазон; границы включительны с обеих сторон. */
    fun contains(value: String?, zone: ZoneId = ZoneId.systemDefault()): Boolean {
        // A range with no bounds accepts everything, even null or unparseable values. A bounded
        // range rejects such values.
        if (isEmpty) return true
        val date = Dates.localDate(value, zone) ?: return false
        if (from != null && date.isBefore(from)) return false
        if (to != null && date.isAfter(to)) return false
        return true
    }

    /** [value] раньше нижней границы. */
    fun isBeforeStart(value: String?, zone: ZoneId = ZoneId.systemDefault()): Boolean {
        // With no lower bound, nothing counts as before the start. Unparseable values also give
        // false.
        from ?: return false
        val date = Dates.localDate(value, zone) ?: return false
        return date.isBefore(from)
    }

    /** Подпись диапазона. */
    val label: String
        get() = when {
            // A one-day range shows a single date, for example 15.03.2026 rather than 15.03.2026 —
            // 15.03.2026.
            from != null && from == to -> Dates.format(from)
            from != null && to != null -> "${Dates.format(from)} — ${Dates.format(to)}"
            from != null -> "с ${Dates.format(from)}"
            to != null -> "по ${Dates.format(to)}"
            else -> "Всё время"
        }
}
