/*
 * Builds lazy-list item content showing the chosen master as a removable chip; removing it clears
 * the master filter through ActiveFilterMasterClearAction.
 */
package ru.priravex.app.ui.orders.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.priravex.app.ui.components.ActiveFilterChip
import ru.priravex.app.ui.components.Choice

internal fun ActiveFilterMasterChip(
    master: Choice,
    viewModel: OrdersListViewModel,
): @Composable LazyItemScope.() -> Unit {
    return {
        ActiveFilterChip(
            label = master.label,
            onRemove = ActiveFilterMasterClearAction(viewModel),
            tag = "master",
        )
    }
}
