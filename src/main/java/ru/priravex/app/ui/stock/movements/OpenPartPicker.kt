/*
 * Callback that empties the view model's part query, then sets the shared pickPart flag to true.
 */
package ru.priravex.app.ui.stock.movements

import androidx.compose.runtime.MutableState

private class OpenPartPicker(
    private val viewModel: StockMovementsViewModel,
    private val pickPart: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The query reset comes first, so no stale search is left by the time pickPart turns true.
        viewModel.onPartQueryChange("")
        pickPart.value = true
    }
}
