/*
 * Shows "Отправить вложение?" with default Text styling, in a slot that takes no receiver.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val MessengerScreenLambda4: @Composable () -> Unit = {
  Text("Отправить вложение?")
}
