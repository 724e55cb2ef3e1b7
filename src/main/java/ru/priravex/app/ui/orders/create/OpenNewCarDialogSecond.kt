/*
 * Has the same effect as OpenNewCarDialog: it sets the new-car dialog flag to true.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

internal class OpenNewCarDialogSecond(
    private val showNewCarDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showNewCarDialog.value = true
    }
}
