package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

private class YearChangeAction(
    private val year: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Keeps the first four characters, e.g. "20245" becomes "2024".
        setYear(year, it.take(4))
    }
}
