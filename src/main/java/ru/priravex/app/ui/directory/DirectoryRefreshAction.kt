/*
 * Draws the refresh icon button in the directory's top bar. A tap calls load on the held
 * DirectoryViewModel through a method reference, so it runs the same load as any other caller of
 * that method.
 */
package ru.priravex.app.ui.directory

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * Действие верхней панели: перезагрузка справочника.
 */
private class DirectoryRefreshAction(
    private val viewModel: DirectoryViewModel,
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        IconButton(
            onClick = viewModel::load,
            modifier = Modifier.testTag("directory_refresh"),
        ) {
            // The button has no visible text, so the "Обновить" description is its only accessible
            // label.
            Icon(
                imageVector = Icons.Default.Refresh,
                contentDescription = "Обновить",
            )
        }
    }
}
