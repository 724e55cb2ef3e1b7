/*
 * Renders a back icon button that hands its clicks straight to the caller's onBack callback.
 */
package ru.priravex.app.ui.orders.detail

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
fun OrderDetailBackButton(onBack: () -> Unit) {
    IconButton(onClick = onBack, content = orderDetailBackIcon)
}
