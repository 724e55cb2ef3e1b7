/*
 * Renders the next-page button as a lazy-list item. Clicking it runs LoadMoreAction with the current
 * filter and mine state, and the button is disabled while supplyState reports busy.
 */
package ru.priravex.app.ui.supply

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class LoadMoreButtonItem(
    private val vm: SupplierViewModel,
    private val filterState: MutableState<String?>,
    private val mineState: MutableState<Boolean>,
    private val supplyState: State<SupplyState>,
) {
    @Composable

    fun LazyItemScope.Content() {
        TextButton(
            onClick = LoadMoreAction(vm, filterState, mineState),
            enabled = !supplyState.value.busy
        ) {
            Text("Обновить")
        }
    }
}
