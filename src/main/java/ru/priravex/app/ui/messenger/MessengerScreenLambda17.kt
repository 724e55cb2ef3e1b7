/*
 * Draws a Send icon announced as "Отправить". It sets no tint, so it follows the surrounding
 * content color.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val MessengerScreenLambda17: @Composable () -> Unit = {
  Icon(Icons.Default.Send, contentDescription = "Отправить")
}
