/*
 * Day filter over the creation timestamp; the second string is never read.
 */
package ru.priravex.app.ui.dashboard

import java.time.LocalDate

import ru.priravex.app.util.Dates

/**
 * Все созданные в день [day]: совпадение календарной даты
 * созданной заявки; некорректная дата — не считается.
 */
internal class CreatedOn(private val day: LocalDate) : (String, String) -> Boolean {
    /**
     * A null parse result never equals day, so a request whose creation date is unparsable is
     * excluded.
     */
    override fun invoke(created: String, isoDateTime: String): Boolean = Dates.localDate(created) == day
}
