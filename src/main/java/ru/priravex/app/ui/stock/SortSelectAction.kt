/*
 * A click handler bound to one sort; calling it passes that sort to onSortChange.
 */
package ru.priravex.app.ui.stock

internal class SortSelectAction(
    private val viewModel: StockViewModel,
    private val sort: StockSort,
) : () -> Unit by { viewModel.onSortChange(sort) }
