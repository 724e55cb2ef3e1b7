/*
 * Keeps the fixed pieces of a dialog about an unpaid subscription as top-level composable lambdas,
 * created once and reused on every recomposition: two button labels, a warning icon, a title and a
 * message.
 */
package ru.priravex.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The RowScope receiver lets this label, and the next one, be passed as Row-based slot content
 * such as a button body.
 */
internal val lambda1: @Composable RowScope.() -> Unit = { Text("Перейти в веб-панель", color = Color(0xFF1F1F1F), fontWeight = FontWeight.Bold) }

internal val lambda2: @Composable RowScope.() -> Unit = { Text("Закрыть", color = Color(0xFF9CA3AF)) }

/**
 * A null contentDescription makes screen readers treat this 32 dp amber icon as decorative.
 */
internal val lambda3: @Composable () -> Unit = {
 Icon(
  imageVector = Icons.Default.Warning,
  contentDescription = null,
  modifier = Modifier.size(32.dp),
  tint = Color(0xFFFFC629)
 )
}

internal val lambda4: @Composable () -> Unit = { Text("Подписка не оплачена", fontWeight = FontWeight.Bold, textAlign = TextAlign.Center) }

internal val lambda5: @Composable () -> Unit = {
 Text(
  "Функции создания и редактирования заблокированы. Оплатите подписку в веб-панели, чтобы продолжить работу.",
  textAlign = TextAlign.Center
 )
}
