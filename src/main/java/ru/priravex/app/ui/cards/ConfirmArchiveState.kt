/*
 * Gives a new Compose boolean state, starting false, on each call.
 */
package ru.priravex.app.ui.cards

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object ConfirmArchiveState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
