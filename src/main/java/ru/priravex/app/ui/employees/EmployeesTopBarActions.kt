/*
 * Puts one refresh icon button in a top-bar row, and tapping it calls the view model's load.
 */
package ru.priravex.app.ui.employees

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

internal class EmployeesTopBarActions(
    private val viewModel: EmployeesViewModel,
) {
    @Composable
    fun RowScope.Content() {
        IconButton(
            onClick = viewModel::load,
            modifier = Modifier.testTag("employees_refresh"),
            content = { Icon(Icons.Filled.Refresh, contentDescription = null) },
        )
    }
}
