/*
 * Draws a stateless back-arrow icon button that passes every tap straight to the onBack callback
 * given at construction.
 */
package ru.priravex.app.ui.reports

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** The leading back-arrow [IconButton] of the [ReportsScreen] top bar. */
internal class ReportsBackButton(private val onBack: () -> Unit) {
    @Composable
    operator fun invoke() {
        IconButton(
            onClick = onBack,
            modifier = Modifier.testTag(ReportsTags.BACK),
            content = {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Назад"
                )
            }
        )
    }
}
