/*
 * Each call builds a new, independent Compose boolean state that starts false.
 */
package ru.priravex.app.ui.stock.movements

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object StockMovementsPickEmployeeFlag : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
