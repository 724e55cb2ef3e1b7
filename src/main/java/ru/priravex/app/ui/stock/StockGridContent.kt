/*
 * Fills the stock lazy grid with one card per filtered part, then a full-width load-more footer,
 * routing every card action to the view model.
 */
package ru.priravex.app.ui.stock

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items

import ru.priravex.app.ui.components.LoadMoreFooter

internal class StockGridContent(
    val state: StockUiState,
    val viewModel: StockViewModel
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // Keying by part id keeps each card's state with its part when filtering reorders or
        // removes items.
        scope.items(
            items = state.filteredItems,
            key = PartIdKey
        ) { stock ->
            PartCard(stock, state.isAdmin, OpenIncomeAction(viewModel, stock), OpenInventoryAction(viewModel, stock), OpenManualWriteOffAction(viewModel, stock), OpenEditAction(viewModel, stock))
        }
        // The footer takes the whole row of the grid
        scope.item(span = { GridItemSpan(maxLineSpan) }) {
            // Paging flags come from the same state snapshot as the listed items.
            LoadMoreFooter(state.hasMore, state.isLoadingMore, null, LoadMoreFromViewModel(viewModel))
        }
    }
}
