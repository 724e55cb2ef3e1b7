/*
 * Draws the journal row for the log at the given index of the list the grid captured.
 */
package ru.priravex.app.ui.journal

import androidx.compose.runtime.Composable
import ru.priravex.app.data.model.ActionLogDetailedDto

@Composable
fun JournalItemContent(
    items: List<ActionLogDetailedDto>,
    index: Int,
) {
    val log = items[index]
    JournalRow(log, NoOpStringCallback)
}
