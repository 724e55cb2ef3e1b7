/*
 * Action that sets the shared add-brand dialog flag to true. It never sets the flag back to false,
 * so other code holding the same state must do that.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

internal class NewCarDialogShowAddBrandAction(
    showAddBrandState: MutableState<Boolean>,
) : () -> Unit {
    private var showAddBrandDialog by showAddBrandState

    override fun invoke() {
        showAddBrandDialog = true
    }
}
