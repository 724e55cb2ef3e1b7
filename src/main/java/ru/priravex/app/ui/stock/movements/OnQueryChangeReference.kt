/*
 * Keeps the view model in a function object and returns whatever onQueryChange returns for each
 * query.
 */
package ru.priravex.app.ui.stock.movements

// Forwards search query edits to the view model.
internal class OnQueryChangeReference(
    private val viewModel: StockMovementsViewModel,
) : (String) -> Unit {
    override fun invoke(query: String) = viewModel.onQueryChange(query)
}
