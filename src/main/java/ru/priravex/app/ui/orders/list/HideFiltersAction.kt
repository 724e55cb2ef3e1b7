/*
 * Sets the shared showFilters state to false each time it is called.
 */
package ru.priravex.app.ui.orders.list

import androidx.compose.runtime.MutableState

internal class HideFiltersAction(private val showFilters: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showFilters.value = false
    }
}
