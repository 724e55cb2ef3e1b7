/*
 * Fills a lazy list with one part card per filtered stock item, sending each card's income,
 * inventory and write-off actions to the view model.
 */
package ru.priravex.app.ui.stock

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

internal class StockListContent(
    private val state: StockUiState,
    private val viewModel: StockViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Part-id keys keep each card's state across filtering; duplicate ids make the list throw.
        scope.items(items = state.filteredItems, key = { it.part.id }) { stock ->
            PartCard(
                stockItem = stock,
                isAdmin = state.isAdmin,
                onIncome = { viewModel.openIncome(stock) },
                onInventory = { viewModel.openInventory(stock) },
                onWriteOff = { viewModel.openManualWriteOff(stock) },
            )
        }
    }
}
