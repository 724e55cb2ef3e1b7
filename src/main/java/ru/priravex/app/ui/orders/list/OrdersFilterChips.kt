/*
 * Renders one AppFilterChip per OrdersFilter entry into a lazy list, and marks a chip selected
 * when its filter equals the filter in the current UI state. Each chip's click goes to
 * OrdersFilterClick, built with the view model and that chip's filter.
 */
package ru.priravex.app.ui.orders.list

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import kotlin.enums.EnumEntries
import ru.priravex.app.ui.components.AppFilterChip

internal class OrdersFilterChips(
    private val filters: EnumEntries<OrdersFilter>,
    private val state: State<OrdersListUiState>,
    private val viewModel: OrdersListViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // state.value is read inside each item, so a change of filter recomposes the chips and
        // moves the selection.
        scope.items(filters.size) { index ->
            val filter = filters[index]
            AppFilterChip(
                label = filter.label,
                selected = state.value.filter == filter,
                onClick =
                    OrdersFilterSelectAction(
                        viewModel,
                        filter,
                    ),
                modifier = Modifier.testTag("${OrdersListTags.FILTER_PREFIX}${filter.name}"),
            )
        }
    }
}
