package ru.priravex.app.ui.dashboard

// Day/active order counters; a null field has no value.
data class OrderCounters(
    val createdToday: Int?,
    val completedToday: Int?,
    val active: Int?,
)
