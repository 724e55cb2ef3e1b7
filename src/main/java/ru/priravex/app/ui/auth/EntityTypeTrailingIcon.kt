/*
 * Draws the dropdown arrow icon, matching whether the shared entity menu state is currently
 * expanded.
 */
package ru.priravex.app.ui.auth

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun EntityTypeTrailingIcon(entityExpanded: MutableState<Boolean>) {
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = entityExpanded.value)
}
