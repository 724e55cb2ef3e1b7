/*
 * Renders the detail screen title from the current UI state, tagged for UI tests.
 */
package ru.priravex.app.ui.employees.detail

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

internal class EmployeeTitleContent(private val state: State<EmployeeDetailUiState>) {
    /**
     * Shows the fixed fallback label whenever the chain detail?.master?.fullName yields null.
     */
    @Composable
    operator fun invoke() = Text(
        uiState(state).detail?.master?.fullName ?: "Карточка мастера",
        Modifier.testTag("employee_detail_title"),
        color = MaterialTheme.colorScheme.onSurface,
    )
}
