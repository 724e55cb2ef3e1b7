/*
 * Day filter over the completion timestamp; the creation string is never read.
 */
package ru.priravex.app.ui.dashboard

import java.time.LocalDate

import ru.priravex.app.util.Dates

/**
 * Предикат «завершена в день [day]»: совпадение календарной даты закрытия;
 * без даты закрытия — не считаем.
 */
internal class CompletedOn(private val day: LocalDate) : (String, String) -> Boolean {
    /**
     * A missing or unparsable date parses to null, which never equals day, so the request is
     * excluded.
     */
    override fun invoke(created: String, completedAt: String): Boolean = Dates.localDate(completedAt) == day
}
