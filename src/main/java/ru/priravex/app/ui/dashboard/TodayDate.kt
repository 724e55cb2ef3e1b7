package ru.priravex.app.ui.dashboard

import java.time.LocalDate

// Default source of the current date.
internal val systemToday: () -> LocalDate = { LocalDate.now() }
