/*
 * Turns on the filters flag held in the shared Compose state when invoked.
 */
package ru.priravex.app.ui.stock.movements

import androidx.compose.runtime.MutableState

internal class ShowFiltersAction(
    private val showFilters: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showFilters.value = true
    }
}
