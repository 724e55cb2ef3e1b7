/*
 * Draws one chip in the stock filter row. It labels the chip with a count taken from the current
 * state, selects it when it equals state.filter, and sends taps through FilterSelectAction.
 */
package ru.priravex.app.ui.stock

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import ru.priravex.app.ui.components.AppFilterChip

internal class FilterChipItem(
    private val items: List<StockFilter>,
    private val stateDelegateInlined: State<StockUiState>,
    private val viewModelInlined: StockViewModel,
) {
    @Composable
    operator fun invoke(lazyItem: LazyItemScope, index: Int) {
        val filter = items[index]
        // Reading value during composition subscribes this chip to the state, so its counts and
        // selection redraw on change.
        val state = stateDelegateInlined.value
        AppFilterChip(
            label = filter.labelWithCount(state),
            selected = state.filter == filter,
            onClick = FilterSelectAction(viewModelInlined, filter),
            modifier = Modifier.testTag("stock_filter_${filter.name}"),
        )
    }
}
