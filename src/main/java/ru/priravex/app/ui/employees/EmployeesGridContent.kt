/*
 * Lays out the current filtered employees in a lazy grid, one EmployeeCard per entry, keyed by
 * user id.
 */
package ru.priravex.app.ui.employees

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State

internal class EmployeesGridContent(
    private val state: State<EmployeesUiState>,
    private val onMasterClick: (String) -> Unit,
) : (LazyGridScope) -> Unit {
    /** Invoke the function. */
    override fun invoke(grid: LazyGridScope) {
        val employees = state.value.filteredEmployees
        grid.items(
            count = employees.size,
            key = { employees[it].userId },
            itemContent = { index -> EmployeeCard(employees[index], onMasterClick) },
        )
    }
}
