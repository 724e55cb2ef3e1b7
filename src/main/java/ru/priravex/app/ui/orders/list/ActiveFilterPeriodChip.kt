/*
 * Builds lazy-list item content showing the selected period as a removable chip that resets the
 * date range when removed.
 */
package ru.priravex.app.ui.orders.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.priravex.app.ui.components.ActiveFilterChip

internal fun ActiveFilterPeriodChip(
    state: OrdersListUiState,
    viewModel: OrdersListViewModel,
): @Composable LazyItemScope.() -> Unit {
    // The label comes from the state captured when this lambda was built, so a later range change
    // needs a newly built lambda.
    return {
        ActiveFilterChip(
            label = state.dateRange.label,
            onRemove = ActiveFilterPeriodClearAction(viewModel),
            tag = "period",
        )
    }
}
