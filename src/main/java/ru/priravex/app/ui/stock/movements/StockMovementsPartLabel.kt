/*
 * Shows the chosen part filter's label as row text, read from the shared UI state.
 */
package ru.priravex.app.ui.stock.movements

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class StockMovementsPartLabel(private val state: State<StockMovementsUiState>) {

    @Composable
    fun RowScope.Content() {
        val part = state.value.part
        // A null part falls back to a fixed caption.
        Text(part?.label ?: "Все запчасти")
    }
}
