/*
 * Remembers the periods typed on the reports screen for the life of the process. ReportsViewModel
 * saves its state when it is cleared, and the next one restores the saved inputs (day, month,
 * order and parts ranges, master filter) over its defaults; reports themselves are not kept. The
 * DI component caches one instance, so every reports screen shares it.
 */
package ru.priravex.app.ui.reports

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ReportPeriods @Inject constructor() {
    @Volatile
    private var saved: ReportsUiState? = null

    fun save(state: ReportsUiState) {
        saved = state
    }

    /** [defaults] with the saved inputs, or [defaults] unchanged when nothing was saved yet. */
    fun restore(defaults: ReportsUiState): ReportsUiState {
        val s = saved ?: return defaults
        return defaults.copy(
            dayDate = s.dayDate,
            monthYear = s.monthYear,
            monthNumber = s.monthNumber,
            ordersFrom = s.ordersFrom,
            ordersTo = s.ordersTo,
            ordersMaster = s.ordersMaster,
            partsFrom = s.partsFrom,
            partsTo = s.partsTo,
        )
    }
}
