/*
 * Draws the chip of one filter in the filter row: finds the filter's position in items and hands
 * it to StockFilterChipItem.
 */
package ru.priravex.app.ui.stock

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun LazyItemScope.stockFilterItem(
    items: List<StockFilter>,
    state: State<StockUiState>,
    viewModel: StockViewModel,
    filter: StockFilter,
) = StockFilterChipItem(items, state, viewModel, items.indexOf(filter))
