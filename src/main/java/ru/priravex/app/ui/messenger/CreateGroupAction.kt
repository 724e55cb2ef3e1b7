/*
 * Creates a group from the current title and the selected member set, turned into a list with no
 * duplicates.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.runtime.MutableState

private class CreateGroupAction(
    private val vm: MessengerViewModel,
    private val groupTitle: MutableState<String>,
    private val members: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        vm.createGroup(groupTitle.value, members.value.toList())
    }
}
