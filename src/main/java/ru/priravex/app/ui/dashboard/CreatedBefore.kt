/*
 * Single-argument predicate asking whether a request's creation date falls strictly before a given
 * calendar day.
 */
package ru.priravex.app.ui.dashboard

import java.time.LocalDate

import ru.priravex.app.util.Dates

/** Заявки, созданные раньше дня [day] (календарно). */
internal class CreatedBefore(private val day: LocalDate) : (String) -> Boolean {
    override fun invoke(created: String): Boolean {
        val date = Dates.localDate(created) ?: return false // некорректную дату не считаем
        // The comparison is strict: a request created on day itself is not before it, so it is
        // rejected along with later ones.
        if (!date.isBefore(day)) return false
        return true
    }
}
