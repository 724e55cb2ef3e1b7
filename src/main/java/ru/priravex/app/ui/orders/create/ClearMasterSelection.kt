/*
 * Clears the master choice by passing null to the selection callback, then sets expanded to false.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

import ru.priravex.app.data.model.UserDto

internal class ClearMasterSelection(
    private val onSelect: (UserDto?) -> Unit,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onSelect(null)
        expanded.value = false
    }
}
