/*
 * Draws one chip in the sort row. The chip shows its sort's fixed label, is selected when that
 * sort equals state.sort, and sends taps through SortSelectAction.
 */
package ru.priravex.app.ui.stock

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import ru.priravex.app.ui.components.AppFilterChip

internal class SortChipItem(
    private val items: List<StockSort>,
    private val stateDelegateInlined: State<StockUiState>,
    private val viewModelInlined: StockViewModel,
) {
    @Composable
    operator fun invoke(lazyItem: LazyItemScope, index: Int) {
        val sort = items[index]
        // The label does not depend on state; only the selected flag reads the sort from
        // stateDelegateInlined.
        AppFilterChip(
            label = sort.label,
            selected = stateDelegateInlined.value.sort == sort,
            onClick = SortSelectAction(viewModelInlined, sort),
            modifier = Modifier.testTag("stock_sort_${sort.name}"),
        )
    }
}
