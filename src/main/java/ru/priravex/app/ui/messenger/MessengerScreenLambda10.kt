/*
 * Stored composable that draws an Add icon announced as "Новая переписка". It sets no tint, so
 * Icon takes the surrounding content color.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val MessengerScreenLambda10: @Composable () -> Unit = {
  Icon(Icons.Default.Add, contentDescription = "Новая переписка")
}
