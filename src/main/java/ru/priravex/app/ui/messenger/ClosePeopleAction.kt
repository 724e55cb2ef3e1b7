/*
 * Hides the people view by setting its shown flag to false.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.runtime.MutableState

private class ClosePeopleAction(
    private val people: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        people.value = false
    }
}
