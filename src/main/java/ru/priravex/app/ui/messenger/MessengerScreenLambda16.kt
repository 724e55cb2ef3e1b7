/*
 * Stored composable that shows the text "Сообщение" in MsgMuted.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val MessengerScreenLambda16: @Composable () -> Unit = {
  Text("Сообщение", color = MsgMuted)
}
