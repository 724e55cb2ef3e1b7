/*
 * Back button for the top bar. It is a composable that renders an arrow icon button and calls the
 * given onBack callback when tapped, with a content description for accessibility.
 */
package ru.priravex.app.ui.orders.detail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class OrderDetailBackContent(
    private val onBack: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(onClick = onBack) {
            Icon(Icons.Default.ArrowBack, contentDescription = "Назад")
        }
    }
}
