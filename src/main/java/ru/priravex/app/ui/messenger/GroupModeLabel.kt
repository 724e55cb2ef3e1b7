/*
 * Row label that reads group mode on every recomposition: when on, it offers personal messaging;
 * when off, it offers creating a group.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class GroupModeLabel(
    private val groupModeState: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(if (groupModeState.value) "Личная переписка" else "Создать группу")
    }
}
