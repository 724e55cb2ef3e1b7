/*
 * Works as a no-argument function that loads the next page of supply requests, passing the current
 * filter and mine values to vm.load with append.
 */
package ru.priravex.app.ui.supply

import androidx.compose.runtime.MutableState

internal class LoadMoreAction(
    private val vm: SupplierViewModel,
    private val filterState: MutableState<String?>,
    private val mineState: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // Both values are read on each call rather than at construction, so later state changes
        // are picked up.
        vm.load(filterState.value, mineState.value, true)
    }
}
