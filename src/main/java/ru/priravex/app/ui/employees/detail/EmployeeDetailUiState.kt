/*
 * State of an employee's detail screen: the master's id, the period (preset and its dates, and
 * whether the custom date fields are open), the loaded detail, the loading and export flags, and
 * the error or success text shown once. It opens on the current month.
 */
package ru.priravex.app.ui.employees.detail

import java.time.LocalDate
import ru.priravex.app.data.model.EmployeeDetailDto

data class EmployeeDetailUiState(
    val masterId: String = "",
    val preset: PeriodPreset = PeriodPreset.MONTH,
    val dateFrom: String = LocalDate.now().withDayOfMonth(1).toString(),
    val dateTo: String = LocalDate.now().toString(),
    val showCustomDates: Boolean = false,
    val detail: EmployeeDetailDto? = null,
    val isLoading: Boolean = false,
    val isExporting: Boolean = false,
    val error: String? = null,
    val successMessage: String? = null,
)
