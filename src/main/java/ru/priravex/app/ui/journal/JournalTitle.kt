/*
 * Shows the fixed heading of the journal screen in the theme's onSurface color.
 */
package ru.priravex.app.ui.journal

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

@Composable
fun JournalTitle() {
    Text(
        "Журнал действий",
        modifier = Modifier.testTag(JournalTags.TITLE),
        color = MaterialTheme.colorScheme.onSurface,
    )
}
