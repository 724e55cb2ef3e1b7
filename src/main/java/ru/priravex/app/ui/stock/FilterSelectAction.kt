/*
 * A click handler bound to one filter; calling it passes that filter to onFilterChange.
 */
package ru.priravex.app.ui.stock

internal class FilterSelectAction(
    private val viewModel: StockViewModel,
    private val filter: StockFilter,
) : () -> Unit by { viewModel.onFilterChange(filter) }
