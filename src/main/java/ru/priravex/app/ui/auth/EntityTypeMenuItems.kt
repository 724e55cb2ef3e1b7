/*
 * Supplies the two dropdown entries for the legal entity type. Each entry shows a Cyrillic label
 * but sends a separate Latin code to the view model. It then collapses the menu through the shared
 * expanded state, so choosing an entry always closes it.
 */
package ru.priravex.app.ui.auth

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun ColumnScope.EntityTypeMenuItems(viewModel: RegisterViewModel, entityExpanded: MutableState<Boolean>) {
    DropdownMenuItem(
        text = { Text("ИП") },
        onClick = {
            viewModel.onEntityTypeChange("IP")
            entityExpanded.value = false
        }
    )
    DropdownMenuItem(
        text = { Text("ООО") },
        onClick = {
            viewModel.onEntityTypeChange("OOO")
            entityExpanded.value = false
        }
    )
}
