/*
 * Holds shared composable lambdas for the journal screen's top bar: the title text, whose
 * "journal_title" tag matches JournalTags.TITLE, and the back, filter and refresh icons. Each
 * lambda is created once as a field of the object, so callers get the same instance every time
 * instead of a new lambda. The title and the filter and refresh icons take their colour from the
 * theme's onSurface, while the back icon keeps the default tint.
 */
package ru.priravex.app.ui.journal

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** Заголовок и иконки экрана журнала. */
internal object ComposableSingletonsJournalScreen {
    val lambda1: @Composable () -> Unit = @Composable {
        Text(
            text = "Журнал действий",
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.testTag("journal_title")
        )
    }
    val lambda2: @Composable () -> Unit = @Composable {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
    }
    val lambda3: @Composable () -> Unit = @Composable {
        Icon(Icons.Default.FilterList, contentDescription = "Фильтры", tint = MaterialTheme.colorScheme.onSurface)
    }
    val lambda4: @Composable () -> Unit = @Composable {
        Icon(Icons.Default.Refresh, contentDescription = "Обновить", tint = MaterialTheme.colorScheme.onSurface)
    }
}
