/*
 * Stored composable that shows the text "Поиск переписок" in the MsgMuted color.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val MessengerScreenLambda11: @Composable () -> Unit = {
  Text("Поиск переписок", color = MsgMuted)
}
