/*
 * Adds one menu item per role pair, labelled by its second value; a click stores its key and
 * closes the menu.
 */
package ru.priravex.app.ui.users.dialogs

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun ColumnScope.RoleDropdownItems(
    roles: List<Pair<String, String>>,
    roleState: MutableState<String>,
    roleExpandedState: MutableState<Boolean>,
) {
    for ((key, label) in roles) {
        // Keyed by role key, so the action is rebuilt when the key at this position changes.
        val onClick: () -> Unit = remember(key) { RoleItemClickAction(key, roleState, roleExpandedState) }
        DropdownMenuItem(
            text = { RoleItemLabel(label) },
            onClick = onClick,
        )
    }
}
