/*
 * Adds a refresh button to the dashboard top bar, and pressing it asks the view model to load its
 * data again.
 */
package ru.priravex.app.ui.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

@Composable
internal fun RowScope.TopBarActions(
    viewModel: DashboardViewModel,
) {
    // The test tag lets UI tests find and press this button.
    IconButton(
        onClick = viewModel::load,
        modifier = Modifier.testTag(DashboardTags.REFRESH),
    ) {
        androidx.compose.material3.Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = "Обновить",
        )
    }
}
