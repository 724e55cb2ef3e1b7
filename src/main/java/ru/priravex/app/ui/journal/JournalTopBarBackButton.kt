/*
 * Supplies the navigation slot for a top bar, drawing a back arrow button only when a back handler
 * was supplied.
 */
package ru.priravex.app.ui.journal

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

private class JournalTopBarBackButton(
    private val onBack: (() -> Unit)?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null handler emits nothing, so the slot stays empty.
        if (onBack != null) {
            IconButton(onClick = onBack) {
                Icon(Icons.Filled.ArrowBack, "Назад")
            }
        }
    }
}
