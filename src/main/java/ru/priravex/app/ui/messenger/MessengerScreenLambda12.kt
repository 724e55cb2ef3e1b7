/*
 * Draws a Search icon in MsgMuted. The null content description marks it as decorative, so
 * accessibility services skip it.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val MessengerScreenLambda12: @Composable () -> Unit = {
  Icon(Icons.Default.Search, null, tint = MsgMuted)
}
