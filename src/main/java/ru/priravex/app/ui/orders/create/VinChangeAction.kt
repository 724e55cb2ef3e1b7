package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

private class VinChangeAction(
    private val vin: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Keeps at most the first 50 characters of the typed text.
        setVin(vin, it.take(50))
    }
}
