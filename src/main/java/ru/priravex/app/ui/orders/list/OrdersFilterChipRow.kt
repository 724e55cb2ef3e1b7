/*
 * Fills a lazy row with one chip per OrdersFilter entry, marking as selected the entry that equals
 * the filter in the current UI state and sending taps to the view model's onFilterChange.
 */
package ru.priravex.app.ui.orders.list

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import kotlin.enums.EnumEntries
import ru.priravex.app.ui.components.AppFilterChip

class OrdersFilterChipRow(
    private val filters: EnumEntries<OrdersFilter>,
    private val state: State<OrdersListUiState>,
    private val viewModel: OrdersListViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // A null key keys items by position, which suits this list because enum entries never
        // change order or count.
        lazyRow.items(
            count = filters.size,
            key = null,
            contentType = { null }
        ) { idx ->
            val filter = filters[idx]
            AppFilterChip(
                label = filter.label,
                selected = state.value.filter == filter,
                onClick = { viewModel.onFilterChange(filter) },
                modifier = Modifier.testTag(OrdersListTags.FILTER_PREFIX + filter.name)
            )
        }
    }
}
