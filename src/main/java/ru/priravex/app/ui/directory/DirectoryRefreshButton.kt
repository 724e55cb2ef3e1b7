/*
 * Draws an icon button that runs a refresh click handler wrapping the view model, tagged
 * "directory_refresh" so UI tests can find it.
 */
package ru.priravex.app.ui.directory

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

// Refresh action shown in the directory top app bar.
private class DirectoryRefreshButton(
    private val viewModel: DirectoryViewModel,
) {
    @Composable
    operator fun invoke(
        scope: RowScope,
    ) {
        // A new click handler object is built on every recomposition, each holding the same view
        // model.
        IconButton(
            onClick = DirectoryLoadAction(viewModel = viewModel),
            modifier = Modifier.testTag("directory_refresh"),
            content = ComposableSingletonsDirectoryScreenKt.lambda_3,
        )
    }
}
