/*
 * Draws the back icon button in the directory's top bar. Taps go straight to the supplied onBack
 * callback, and the button carries the "directory_back" test tag.
 */
package ru.priravex.app.ui.directory

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * Кнопка «Назад» в верхней панели справочника.
 */
private class DirectoryBackButton(
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        IconButton(
            onClick = onBack,
            modifier = Modifier.testTag("directory_back"),
        ) {
            // The AutoMirrored icon flips its arrow in right-to-left layouts, and "Назад" gives
            // screen readers a label.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Назад",
            )
        }
    }
}
