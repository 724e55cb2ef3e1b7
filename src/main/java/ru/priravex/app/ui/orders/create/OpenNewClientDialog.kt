/*
 * Shows the new-client dialog by setting its shared visibility flag to true.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

internal class OpenNewClientDialog(
    private val showNewClientDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showNewClientDialog.value = true
    }
}
