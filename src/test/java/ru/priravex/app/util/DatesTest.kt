/*
 * Dates.parse reads the three timestamp forms the server sends: with an offset, with Z, and naive
 * (taken as UTC).
 */
package ru.priravex.app.util

import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DatesTest {

    @Test
    fun offsetZuluAndNaiveFormsGiveTheSameInstant() {
        val instant = Instant.parse("2026-03-15T11:22:00Z")
        assertEquals(instant, Dates.parse("2026-03-15T11:22:00Z"))
        assertEquals(instant, Dates.parse("2026-03-15T14:22:00+03:00"))
        assertEquals(instant, Dates.parse("2026-03-15T06:22:00-05:00"))
        assertEquals(instant, Dates.parse("2026-03-15T11:22:00"))
        assertEquals(Instant.parse("2026-03-15T11:22:00.123456Z"), Dates.parse("2026-03-15T11:22:00.123456"))

        assertNull(Dates.parse(null))
        assertNull(Dates.parse(" "))
        assertNull(Dates.parse("15.03.2026"))
    }
}
