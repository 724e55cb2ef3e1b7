/*
 * Draws an icon-only back arrow that runs the given callback when tapped. The icon has a null
 * content description, so screen readers get no label for it.
 */
package ru.priravex.app.ui.auth

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
fun RegisterBackButton(onBackToLogin: () -> Unit) {
    IconButton(
        onClick = onBackToLogin,
        content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
    )
}
