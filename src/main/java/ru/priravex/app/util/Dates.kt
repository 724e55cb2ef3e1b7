/*
 * Parses ISO-8601 timestamp strings into Instants. It then moves them into a time zone to get
 * local dates and display strings. Strings without an offset are taken as UTC, and unparseable
 * input gives null.
 */
package ru.priravex.app.util

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/** Единый формат дат в UI — "15.03.2026 14:22". */
object Dates {
    private val dateTime = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")
    private val date = DateTimeFormatter.ofPattern("dd.MM.yyyy")
    private val shortDate = DateTimeFormatter.ofPattern("dd.MM")

    /** ISO-8601 с таймзоной (OffsetDateTime) или без (naive — считаем UTC). */
    private const val TIME_START = 11

    fun parse(value: String?): Instant? {
        if (value.isNullOrBlank()) return null
        // Offset signs are searched for only from index 11, past the "yyyy-MM-ddT" date part, so
        // the date's own hyphens are ignored. For example, 2026-03-15T14:22:00 counts as naive,
        // while 2026-03-15T14:22:00+03:00 does not.
        val looksNaive = !value.endsWith('Z') && value.indexOf('+', TIME_START) < 0 &&
            value.indexOf('-', TIME_START) < 0
        return try {
            if (looksNaive) LocalDateTime.parse(value).toInstant(ZoneOffset.UTC)
            else OffsetDateTime.parse(value).toInstant()
        } catch (_: DateTimeParseException) {
            null
        }
    }

    /** Локальная дата ([zone]) для ISO-строки — для фильтрации по диапазону. */
    fun localDate(value: String?, zone: ZoneId = ZoneId.systemDefault()): LocalDate? =
        parse(value)?.atZone(zone)?.toLocalDate()

    /**
     * If parsing fails, the raw string is returned unchanged; null becomes an empty string.
     */
    fun formatDateTime(value: String?, zone: ZoneId = ZoneId.systemDefault()): String =
        parse(value)?.atZone(zone)?.format(dateTime) ?: value.orEmpty()

    fun formatDate(value: String?, zone: ZoneId = ZoneId.systemDefault()): String =
        parse(value)?.atZone(zone)?.format(date) ?: value.orEmpty()

    /** Дата, напр. "15.03.2026". */
    fun format(value: LocalDate): String = value.format(date)

    /** Короткая дата, напр. "15.03". */
    fun formatShort(value: LocalDate): String = value.format(shortDate)
}
