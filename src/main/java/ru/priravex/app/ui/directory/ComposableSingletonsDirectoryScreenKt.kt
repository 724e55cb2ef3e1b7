/*
 * Holds fixed composable content blocks for the directory screen as values created once: the title
 * text, the back and refresh icons, a text label for a row, and two identical sets of edit,
 * archive and restore icons. Each block reads its colors from MaterialTheme.colorScheme when it
 * runs, so it follows the current theme even though the lambda instance itself never changes.
 */
package ru.priravex.app.ui.directory

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

internal object ComposableSingletonsDirectoryScreenKt {
    /**
     * The test tag gives UI tests a fixed handle for the title, independent of its visible text.
     */
    val lambda_1: @Composable () -> Unit = {
        Text(
            text = "Клиенты и авто",
            modifier = Modifier.testTag("directory_title"),
            color = MaterialTheme.colorScheme.onSurface
        )
    }

    val lambda_2: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Назад",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    val lambda_3: @Composable () -> Unit = {
        Icon(
            Icons.Default.Refresh,
            contentDescription = "Обновить",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * The RowScope receiver means this block can only be invoked from a slot that supplies a
     * RowScope.
     */
    val lambda_4: @Composable RowScope.() -> Unit = {
        Text("Карточка и история")
    }

    val lambda_5: @Composable () -> Unit = {
        Icon(
            Icons.Default.Edit,
            contentDescription = "Редактировать",
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    /**
     * Uses the theme's error color, unlike the edit icon's onSurfaceVariant and the restore icon's
     * primary.
     */
    val lambda_6: @Composable () -> Unit = {
        Icon(
            Icons.Default.Delete,
            contentDescription = "В архив",
            tint = MaterialTheme.colorScheme.error
        )
    }

    val lambda_7: @Composable () -> Unit = {
        Icon(
            Icons.Default.Restore,
            contentDescription = "Восстановить",
            tint = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * lambda_8 to lambda_10 repeat lambda_5 to lambda_7 as separate instances, so editing one set
     * leaves the other unchanged.
     */
    val lambda_8: @Composable () -> Unit = {
        Icon(
            Icons.Default.Edit,
            contentDescription = "Редактировать",
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    val lambda_9: @Composable () -> Unit = {
        Icon(
            Icons.Default.Delete,
            contentDescription = "В архив",
            tint = MaterialTheme.colorScheme.error
        )
    }

    val lambda_10: @Composable () -> Unit = {
        Icon(
            Icons.Default.Restore,
            contentDescription = "Восстановить",
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
