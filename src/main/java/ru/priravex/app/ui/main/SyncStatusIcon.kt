/*
 * Draws a small clickable sync indicator: an icon tinted by state, plus an optional bold count. A
 * positive rejectedCount outranks status and picks the icon, the colour, the accessibility text
 * and the number shown.
 */
package ru.priravex.app.ui.main

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDone
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ru.priravex.app.ui.theme.success

/** Иконка + число статуса синхронизации. Числительное = pending или rejected. */
@Composable
fun SyncStatusIcon(
  status: SyncStatus,
  pendingCount: Int,
  showCount: Boolean = true,
  onClick: () -> Unit = {},
  rejectedCount: Int = 0,
  modifier: Modifier = Modifier,
) {
  // Any rejected operation overrides status, so Idle with rejectedCount 2 still shows the
  // error-coloured warning.
  val (icon, color) = if (rejectedCount > 0) {
    Icons.Default.Warning to MaterialTheme.colorScheme.error
  } else {
    when (status) {
      SyncStatus.Idle -> Icons.Default.CloudDone to success
      SyncStatus.Pending -> Icons.Default.CloudUpload to MaterialTheme.colorScheme.primary
      SyncStatus.Offline -> Icons.Default.CloudOff to MaterialTheme.colorScheme.onSurfaceVariant
    }
  }
  // Passed to Icon as its content description for accessibility services, with the same precedence
  // as the icon.
  val desc = if (rejectedCount > 0) {
    "Ошибки синхронизации: $rejectedCount"
  } else {
    when (status) {
      SyncStatus.Idle -> "Нет ожидающих операций"
      SyncStatus.Pending -> "$pendingCount операций ждут отправки"
      SyncStatus.Offline -> "$pendingCount операций будет отправлено при появлении сети"
    }
  }
  // Clickable comes before the caller's modifier, so padding the caller adds sits inside the click
  // area.
  Row(
    modifier = Modifier.clickable(onClick = onClick).then(modifier),
    horizontalArrangement = Arrangement.spacedBy(4.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    Icon(icon, desc, modifier = Modifier.size(20.dp), tint = color)
    // Hidden when both counts are zero, so only the icon shows then; pendingCount 3 with no
    // rejections shows "3".
    if (showCount && (pendingCount > 0 || rejectedCount > 0)) {
      // Rejections win here too: pending 5 and rejected 1 shows "1".
      val num = if (rejectedCount > 0) rejectedCount else pendingCount
      Text(
        text = "$num",
        color = color,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelMedium,
      )
    }
  }
}
