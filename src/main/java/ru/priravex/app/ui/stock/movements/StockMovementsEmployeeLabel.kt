/*
 * Shows the chosen employee filter's label as row text, read from the shared UI state on
 * recomposition.
 */
package ru.priravex.app.ui.stock.movements

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class StockMovementsEmployeeLabel(private val state: State<StockMovementsUiState>) {

    @Composable
    fun RowScope.Content() {
        // A null employee shows a fixed caption.
        Text(state.value.employee?.label ?: "Все сотрудники")
    }
}
