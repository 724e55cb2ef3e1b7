/*
 * Shows a role label as plain Text in a menu item.
 */
package ru.priravex.app.ui.users.dialogs

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RoleItemLabel(
    label: String,
) {
    Text(label)
}
