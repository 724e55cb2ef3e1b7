/*
 * Shows the add-model dialog by setting its shared visibility flag to true.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

internal class OpenAddModelDialogAction(
    private val showAddModelDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAddModelDialog.value = true
    }
}
