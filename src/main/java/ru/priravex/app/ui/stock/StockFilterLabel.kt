/*
 * Caption of a stock filter chip: the filter's label with the number of loaded rows it matches,
 * e.g. "Низкий остаток (3)". The counts come from the state, which showItems keeps current.
 */
package ru.priravex.app.ui.stock

internal fun StockFilter.labelWithCount(state: StockUiState): String {
    val count = when (this) {
        StockFilter.ALL -> state.items.size
        StockFilter.LOW -> state.lowStockCount
        StockFilter.ZERO -> state.outOfStockCount
    }
    return "$label ($count)"
}
