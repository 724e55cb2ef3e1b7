/*
 * Closes the add-model dialog by setting its visibility flag to false.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

internal class HideAddModelDialog(
    private val showAddModelDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showAddModelDialog.value = false
    }
}
