/*
 * Hides the add-brand dialog by setting its shared visibility flag to false.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

internal class CloseAddBrandDialogAction(
    private val showAddBrandDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAddBrandDialog.value = false
    }
}
