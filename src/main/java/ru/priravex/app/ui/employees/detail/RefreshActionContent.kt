/*
 * Renders the toolbar refresh action, a test-tagged button that reloads the employee detail
 * through the view model.
 */
package ru.priravex.app.ui.employees.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

internal class RefreshActionContent(private val viewModel: EmployeeDetailViewModel) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // A new RefreshEmployeeDetail is created on each composition and calls viewModel.load()
        // when clicked.
        IconButton(
            RefreshEmployeeDetail(viewModel),
            Modifier.testTag("employee_detail_refresh"),
        ) { Text("↻") }
    }
}
