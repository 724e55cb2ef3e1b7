/*
 * Shows "Нет переписок" in MsgMuted, padded by 24 dp on every side.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The LazyItemScope receiver means this can only be invoked inside a lazy list item block.
 */
internal val MessengerScreenLambda13: @Composable LazyItemScope.() -> Unit = {
  Text("Нет переписок", modifier = Modifier.padding(24.dp), color = MsgMuted)
}
