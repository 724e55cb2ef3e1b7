/*
 * Immutable state of the reports screen, holding four sections: a single day, a month, and orders
 * and parts over date ranges. Each section keeps its inputs, its loaded report (null until one
 * arrives), a loading flag and an export flag, while the error, master choices, full list and
 * action loading are shared.
 */
package ru.priravex.app.ui.reports

import java.time.LocalDate
import ru.priravex.app.data.model.ReportDayDto
import ru.priravex.app.data.model.ReportMonthDto
import ru.priravex.app.data.model.ReportOrdersDto
import ru.priravex.app.data.model.ReportPartsDto
import ru.priravex.app.ui.components.Choice

/**
 * Date defaults are computed when the constructor runs, as ISO strings; ranges start on the first
 * of the current month and end today.
 */
data class ReportsUiState(
    val dayDate: String = LocalDate.now().toString(),
    val dayReport: ReportDayDto? = null,
    val isLoadingDay: Boolean = false,
    val exportDayInProgress: Boolean = false,
    val monthYear: Int = LocalDate.now().year,
    val monthNumber: Int = LocalDate.now().monthValue,
    val monthReport: ReportMonthDto? = null,
    val isLoadingMonth: Boolean = false,
    val exportMonthInProgress: Boolean = false,
    val ordersFrom: String = LocalDate.now().withDayOfMonth(1).toString(),
    val ordersTo: String = LocalDate.now().toString(),
    val ordersReport: ReportOrdersDto? = null,
    val isLoadingOrders: Boolean = false,
    val exportOrdersInProgress: Boolean = false,
    val partsFrom: String = LocalDate.now().withDayOfMonth(1).toString(),
    val partsTo: String = LocalDate.now().toString(),
    val partsReport: ReportPartsDto? = null,
    val isLoadingParts: Boolean = false,
    val exportPartsInProgress: Boolean = false,
    val error: String? = null,
    val ordersMaster: Choice? = null,
    val masterChoices: List<Choice> = emptyList(),
    val ordersLimit: Int = 500,
    val fullList: ReportListContent? = null,
    val isLoadingActions: Boolean = false,
) {
    /**
     * True while any of the four exports runs; it is recomputed on each read.
     */
    val exportInProgress: Boolean
        get() = exportDayInProgress || exportMonthInProgress || exportOrdersInProgress || exportPartsInProgress
}
