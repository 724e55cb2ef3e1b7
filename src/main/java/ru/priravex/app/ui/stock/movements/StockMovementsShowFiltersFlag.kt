/*
 * Every call creates another independent mutable boolean state, starting false.
 */
package ru.priravex.app.ui.stock.movements

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object StockMovementsShowFiltersFlag : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
