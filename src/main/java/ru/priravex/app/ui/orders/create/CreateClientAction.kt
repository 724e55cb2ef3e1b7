/*
 * Passes the current name and phone to the confirm callback, each trimmed of surrounding
 * whitespace; nothing here rejects blank values.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

internal class CreateClientAction(
    private val onConfirm: (String, String) -> Unit,
    private val name: MutableState<String>,
    private val phone: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        onConfirm(name.value.trim(), phone.value.trim())
    }
}
