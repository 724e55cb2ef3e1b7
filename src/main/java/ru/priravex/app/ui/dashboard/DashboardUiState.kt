/*
 * Holds one immutable snapshot of the dashboard screen; every field has a null, false or empty
 * default, so a bare instance stands for nothing loaded yet.
 */
package ru.priravex.app.ui.dashboard

import ru.priravex.app.data.model.ActionLogDetailedDto
import ru.priravex.app.data.model.EmployeeRowDto
import ru.priravex.app.data.model.ReportDayDto
import ru.priravex.app.data.model.ReportMonthDto

/**
 * Unlike the other lists, recentActions defaults to null, so "not loaded" stays distinct from an
 * empty list; failed tracks sections apart from the single error string.
 */
data class DashboardUiState(
    val dayReport: ReportDayDto? = null,
    val topMasters: List<EmployeeRowDto> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,

    val isAdmin: Boolean = false,

    val counters: OrderCounters? = null,
    val month: ReportMonthDto? = null,

    val dailyRevenue: List<ChartPoint> = emptyList(),
    val monthlyRevenue: List<ChartPoint> = emptyList(),

    val lowStock: LowStock? = null,

    val recentActions: List<ActionLogDetailedDto>? = null,

    val failed: Set<DashboardSection> = emptySet()
)
