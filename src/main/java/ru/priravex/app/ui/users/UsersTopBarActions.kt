/*
 * Builds the top-bar buttons for the users screen. Refresh always calls viewModel.load, while the
 * add button, which calls viewModel.openCreate, appears only when the layout is not wide.
 */
package ru.priravex.app.ui.users

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

@Composable
internal fun RowScope.UsersTopBarActions(isWide: Boolean, viewModel: UsersViewModel) {
    if (!isWide) {
        IconButton(onClick = viewModel::openCreate, modifier = Modifier.testTag("users_add_button")) {
            usersAddIcon()
        }
    }
    IconButton(onClick = viewModel::load, modifier = Modifier.testTag("users_refresh")) {
        usersRefreshIcon()
    }
}

/**
 * The icons are file-level composable lambdas, so each recomposition passes the same instance to
 * IconButton.
 */
private val usersAddIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Add, contentDescription = "Добавить")
}

private val usersRefreshIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Refresh, contentDescription = "Обновить")
}
