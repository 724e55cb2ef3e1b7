/*
 * Keeps at most the first four characters of year input and does not check for digits.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

internal class YearChangeAction(
    private val year: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        year.value = it.take(4)
    }
}
