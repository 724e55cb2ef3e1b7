/*
 * Wraps a back-arrow icon button in a callable composable object. Invoking the object renders an
 * IconButton that runs the stored onBack callback on every click.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

internal class BackNavigationButton(
    private val onBack: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // UI tests find this button by its fixed tag, so any lookup by that string must change
        // with it.
        IconButton(
            onClick = onBack,
            modifier = Modifier
                .testTag("create_order_back"),
            content = {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        )
    }
}
