/*
 * Shows "Загрузить ранее" in MsgYellow. The RowScope receiver matches row-based slots such as
 * Button content.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val MessengerScreenLambda14: @Composable RowScope.() -> Unit = {
  Text("Загрузить ранее", color = MsgYellow)
}
