/*
 * Renders a back button, tagged for UI tests, whose click runs the supplied onBack callback.
 */
package ru.priravex.app.ui.employees.detail

import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

internal class BackButtonContent(private val onBack: () -> Unit) {
    /**
     * The button shows a text arrow glyph rather than an icon.
     */
    @Composable
    operator fun invoke() = IconButton(
        onBack,
        Modifier.testTag("employee_detail_back"),
    ) { Text("←") }
}
