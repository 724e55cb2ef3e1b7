/*
 * Each call returns a separate Compose boolean state, initially false; nothing is shared.
 */
package ru.priravex.app.ui.stock.movements

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object StockMovementsPickPartFlag : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
