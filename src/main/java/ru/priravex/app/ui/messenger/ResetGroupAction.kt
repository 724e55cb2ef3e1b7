/*
 * Flips group mode on every call and always clears the chosen members and the group title, so
 * either mode starts empty.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.runtime.MutableState

private class ResetGroupAction(
    private val groupModeState: MutableState<Boolean>,
    private val membersState: MutableState<Set<String>>,
    private val groupTitleState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        groupModeState.value = !groupModeState.value
        membersState.value = emptySet()
        groupTitleState.value = ""
    }
}
