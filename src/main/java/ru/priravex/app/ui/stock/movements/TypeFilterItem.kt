/*
 * Content of the leading "Все" item of the movement-type row, as a lazy-list item lambda that
 * draws TypeFilterAllItem.
 */
package ru.priravex.app.ui.stock.movements

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal fun TypeFilterItem(
    state: State<StockMovementsUiState>,
    viewModel: StockMovementsViewModel,
): @Composable LazyItemScope.() -> Unit = { TypeFilterAllItem(state, viewModel) }
