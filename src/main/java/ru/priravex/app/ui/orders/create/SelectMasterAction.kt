/*
 * A click action that first passes the bound master to the selection callback and then sets
 * expanded to false.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

import ru.priravex.app.data.model.UserDto

internal class SelectMasterAction(
    private val onSelect: (UserDto?) -> Unit,
    private val master: UserDto,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onSelect(master)
        expanded.value = false
    }
}
