/*
 * Wraps a back callback as a composable: invoking it draws an arrow icon button that calls onBack
 * on tap.
 */
package ru.priravex.app.ui.stock

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

    internal class BackButtonContent(private val onBack: () -> Unit) {
        @Composable operator fun invoke() {
            // Tests find the button by this tag string, so changing it breaks their lookups.
            IconButton(onClick = onBack, modifier = Modifier.testTag("import_stock_back")) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
            }
        }
    }
