package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

/**
 * Truncates rather than rejects, so pasting 25 characters keeps the first 20.
 */
internal class NumberLimiter(
    private val number: MutableState<String>
) : (String) -> Unit {
    // Keeps at most the first 20 characters of the entered number
    override fun invoke(value: String) {
        number.value = value.take(20)
    }
}
