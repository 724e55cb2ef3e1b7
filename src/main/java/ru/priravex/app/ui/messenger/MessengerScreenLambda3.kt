/*
 * Plain "Отмена" text. The RowScope receiver fits it to row-based slots such as a button's
 * content.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val MessengerScreenLambda3: @Composable RowScope.() -> Unit = {
  Text("Отмена")
}
