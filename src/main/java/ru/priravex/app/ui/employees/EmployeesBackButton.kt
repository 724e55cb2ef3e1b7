/*
 * Wraps a back callback in a Compose icon button that shows the auto-mirrored back arrow, which
 * flips direction in right-to-left layouts.
 */
package ru.priravex.app.ui.employees

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

internal class EmployeesBackButton(
    private val onBack: () -> Unit,
) {
    @Composable
    fun Content() {
        IconButton(
            onClick = onBack,
            modifier = Modifier.testTag("employees_back"),
            content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) },
        )
    }
}
