/*
 * Builds lazy-list item content showing the chosen car as a removable chip; removing it clears the
 * car filter through ActiveFilterCarClearAction.
 */
package ru.priravex.app.ui.orders.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.priravex.app.ui.components.ActiveFilterChip
import ru.priravex.app.ui.components.Choice

internal fun ActiveFilterCarChip(
    car: Choice,
    viewModel: OrdersListViewModel,
): @Composable LazyItemScope.() -> Unit {
    return {
        ActiveFilterChip(
            label = car.label,
            onRemove = ActiveFilterCarClearAction(viewModel),
            tag = "car",
        )
    }
}
