/*
 * Sets the given boolean state to true on every call. Resetting it to false is left to whoever
 * owns that state.
 */
package ru.priravex.app.ui.orders.detail

import androidx.compose.runtime.MutableState

internal class ShowAdminReturnPickerAction(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
