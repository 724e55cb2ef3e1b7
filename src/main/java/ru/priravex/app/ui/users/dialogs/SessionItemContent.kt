/*
 * Draws one session row: a phone icon, the device name over its creation time, and a revoke button
 * unless the session is the current one. The text column takes the leftover width so the button
 * sits at the row's end, and a click passes this row's session to onRevoke through a remembered
 * RevokeSessionAction.
 */
package ru.priravex.app.ui.users.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ru.priravex.app.data.model.SessionDto
import ru.priravex.app.ui.components.AppButton
import ru.priravex.app.ui.components.AppButtonVariant

@Composable
internal fun SessionItemContent(
    dto: SessionDto,
    onRevoke: (SessionDto) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription leaves the icon out of accessibility announcements.
        Icon(
            imageVector = Icons.Default.PhoneAndroid,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colorScheme.onSurface
        )

        Spacer(modifier = Modifier.size(12.dp))

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // When deviceName is null the device id is shown instead.
            Text(
                text = dto.deviceName ?: dto.deviceId,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium
            )
            // Keeps the first 19 characters, the date and time to seconds of an ISO-style
            // timestamp, and turns each T into a space; shorter strings stay whole.
            Text(
                text = "Создана: ${dto.createdAt.take(19).replace("T", " ")}",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }

        // The current session cannot be revoked from here
        if (!dto.isCurrent) {
            // Keyed on onRevoke and dto, the same action is reused across recompositions until
            // either changes.
            val onRevokeAction = remember(onRevoke, dto) { RevokeSessionAction(onRevoke, dto) }
            AppButton(
                text = "Отозвать",
                onClick = onRevokeAction,
                variant = AppButtonVariant.Danger,
                fullWidth = false,
                buttonHeight = 32.dp
            )
        }
    }
}
