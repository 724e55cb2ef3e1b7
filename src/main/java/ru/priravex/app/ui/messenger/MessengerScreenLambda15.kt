/*
 * Draws an Add icon in MsgYellow. "Прикрепить файл" is passed by position as the content
 * description that screen readers announce.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val MessengerScreenLambda15: @Composable () -> Unit = {
  Icon(Icons.Default.Add, "Прикрепить файл", tint = MsgYellow)
}
