/*
 * Sets the people flag to false each time this no-argument callback runs.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.runtime.MutableState

private class ClearPeopleAction(
    private val peopleState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        peopleState.value = false
    }
}
