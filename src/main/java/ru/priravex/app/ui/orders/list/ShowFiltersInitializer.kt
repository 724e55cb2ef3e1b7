/*
 * Creates a new MutableState set to false on every call, so filters start hidden.
 */
package ru.priravex.app.ui.orders.list

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ShowFiltersInitializer : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
