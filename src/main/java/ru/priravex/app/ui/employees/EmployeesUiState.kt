/*
 * State of the employees screen: every employee from the report, the ones matching the search
 * text (name or login), and the loading flag and error of the last load.
 */
package ru.priravex.app.ui.employees

import ru.priravex.app.data.model.EmployeeRowDto

data class EmployeesUiState(
    val employees: List<EmployeeRowDto> = emptyList(),
    val filteredEmployees: List<EmployeeRowDto> = emptyList(),
    val search: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
)
