/*
 * Draws the read-only role field and its dropdown inside an exposed dropdown menu box. The field
 * shows the label paired with the role key held in roleState. roleExpandedState opens the menu,
 * which lists every role through RoleDropdownItems. A click on an item writes its key back into
 * roleState and sets roleExpandedState to false. These two states are shared by the field, the
 * menu and the items, so a selection updates the shown label and closes the menu at once.
 */
package ru.priravex.app.ui.users.dialogs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExposedDropdownMenuBoxScope.RoleDropdownField(
    roles: List<Pair<String, String>>,
    roleState: MutableState<String>,
    roleExpandedState: MutableState<Boolean>,
) {
    // Example: with roles [("admin", "Administrator")], the key "admin" displays "Administrator",
    // while an unlisted key "guest" displays as "guest".
    val currentRole: String = roleState.value
    // Falls back to the raw role key when it has no label in the list
    val selectedLabel: String = roles.firstOrNull { it.first == currentRole }?.second ?: currentRole
    // menuAnchor ties the menu's position to this field, and readOnly means the shown text changes
    // only through roleState.
    OutlinedTextField(
        value = selectedLabel,
        onValueChange = CreateUserDialogRoleChange,
        modifier = Modifier.fillMaxWidth().menuAnchor().testTag("create_user_dialog_role"),
        readOnly = true,
        label = CreateUserDialogRoleLabel,
        trailingIcon = { RoleArrow(roleExpandedState) },
        shape = RoundedCornerShape(12.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = MaterialTheme.colorScheme.onSurface,
            unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
            cursorColor = MaterialTheme.colorScheme.primary,
            focusedBorderColor = MaterialTheme.colorScheme.primary,
            unfocusedBorderColor = MaterialTheme.colorScheme.outline,
            focusedLabelColor = MaterialTheme.colorScheme.primary,
            unfocusedLabelColor = MaterialTheme.colorScheme.onSurfaceVariant,
        ),
    )
    val roleDropdownExpanded: Boolean = roleExpandedState.value
    // The action is remembered once with no keys, so it keeps the roleExpandedState passed on
    // first composition.
    val roleDropdownDismiss: () -> Unit = remember { RoleDropdownDismiss(roleExpandedState) }
    ExposedDropdownMenu(
        expanded = roleDropdownExpanded,
        onDismissRequest = roleDropdownDismiss,
    ) {
        // The items get the same state objects as the field, which is how a selection reaches the
        // label above.
        RoleDropdownItems(roles, roleState, roleExpandedState)
    }
}
