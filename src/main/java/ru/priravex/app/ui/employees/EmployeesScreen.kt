package ru.priravex.app.ui.employees

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * A top-level val creates this lambda once, so every recomposition reuses the same instance. UI
 * tests find the title by its testTag.
 */
private val employeesTitle: @Composable () -> Unit = {
    Text(
        "Сотрудники",
        modifier = Modifier.testTag("employees_title"),
        color = MaterialTheme.colorScheme.onSurface,
    )
}

/**
 * The AutoMirrored arrow flips in right-to-left layouts, and screen readers announce its
 * contentDescription.
 */
private val backIcon: @Composable () -> Unit = {
    Icon(
        Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Назад",
        tint = MaterialTheme.colorScheme.onSurface,
    )
}

private val refreshIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.Refresh,
        contentDescription = "Обновить",
        tint = MaterialTheme.colorScheme.onSurface,
    )
}
