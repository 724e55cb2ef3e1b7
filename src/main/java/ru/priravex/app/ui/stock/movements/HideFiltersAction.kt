/*
 * Callback that writes false into the shared showFilters state, so every reader of it sees false.
 */
package ru.priravex.app.ui.stock.movements

import androidx.compose.runtime.MutableState

private class HideFiltersAction(
    private val showFilters: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showFilters.value = false
    }
}
