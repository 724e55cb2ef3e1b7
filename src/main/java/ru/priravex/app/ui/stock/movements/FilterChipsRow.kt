/*
 * Adds one removable chip to a LazyListScope for each active filter (date range, part, employee).
 * Clearing a chip resets only that filter through the view model.
 */
package ru.priravex.app.ui.stock.movements

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import ru.priravex.app.ui.components.ActiveFilterChip
import ru.priravex.app.util.DateRange

private class FilterChipsRow(
    private val state: State<StockMovementsUiState>,
    private val viewModel: StockMovementsViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // State is read while the row is built, so each rebuild shows the chips for the current
        // filters. Clearing the period passes a fresh DateRange() rather than null.
        if (!state.value.range.isEmpty) {
            scope.item {
                ActiveFilterChip(
                    state.value.range.label,
                    onRemove = { viewModel.onRangeChange(DateRange()) },
                    tag = "period",
                )
            }
        }
        // Part and employee chips appear only when non-null. Clearing one passes null back, and
        // the chip's test tag is the third positional argument.
        state.value.part?.let { p ->
            scope.item {
                ActiveFilterChip(p.label, { viewModel.onPartChange(null) }, "part")
            }
        }
        state.value.employee?.let { e ->
            scope.item {
                ActiveFilterChip(e.label, { viewModel.onEmployeeChange(null) }, "user")
            }
        }
    }
}
