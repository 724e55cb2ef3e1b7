/*
 * Stores typed VIN text, dropping anything past 50 characters.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

internal class VinChangeAction(
    private val vin: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        vin.value = it.take(50)
    }
}
