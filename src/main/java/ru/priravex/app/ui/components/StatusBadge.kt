/*
 * Draws an order status as a pill-shaped text label whose colors depend on the status and the
 * system dark setting. StatusBadge takes the label from the status and asks statusColors for a
 * background and text color pair. The when in statusColors has no else branch, so it must list
 * every OrderStatus value. The colors come from theme constants, except UNKNOWN, which uses inline
 * values.
 */
package ru.priravex.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ru.priravex.app.data.model.OrderStatus
import ru.priravex.app.ui.theme.statusNewBgDark
import ru.priravex.app.ui.theme.statusNewBgLight
import ru.priravex.app.ui.theme.statusNewTextDark
import ru.priravex.app.ui.theme.statusNewTextLight
import ru.priravex.app.ui.theme.statusInProgressBgDark
import ru.priravex.app.ui.theme.statusInProgressBgLight
import ru.priravex.app.ui.theme.statusInProgressTextDark
import ru.priravex.app.ui.theme.statusInProgressTextLight
import ru.priravex.app.ui.theme.statusPausedBgDark
import ru.priravex.app.ui.theme.statusPausedBgLight
import ru.priravex.app.ui.theme.statusPausedTextDark
import ru.priravex.app.ui.theme.statusPausedTextLight
import ru.priravex.app.ui.theme.statusCompletedBgDark
import ru.priravex.app.ui.theme.statusCompletedBgLight
import ru.priravex.app.ui.theme.statusCompletedTextDark
import ru.priravex.app.ui.theme.statusCompletedTextLight
import ru.priravex.app.ui.theme.statusCancelledBgDark
import ru.priravex.app.ui.theme.statusCancelledBgLight
import ru.priravex.app.ui.theme.statusCancelledTextDark
import ru.priravex.app.ui.theme.statusCancelledTextLight

/**
 * Takes the label text from status.label, so each OrderStatus value supplies its own wording.
 */
@Composable
fun StatusBadge(
    status: OrderStatus,
    modifier: Modifier = Modifier,
) {
    // The dark flag comes from the system setting, not from the app's MaterialTheme color scheme.
    val colors = statusColors(status, isSystemInDarkTheme())
    Text(
        text = status.label,
        modifier = modifier
            .clip(RoundedCornerShape(20.dp))
            .background(colors.first)
            .padding(horizontal = 10.dp, vertical = 4.dp),
        color = colors.second,
        fontSize = MaterialTheme.typography.labelMedium.fontSize,
        fontWeight = FontWeight.Medium,
    )
}

/**
 * Returns a pair with the background first and the text color second. StatusBadge reads them as
 * colors.first and colors.second. For example, NEW with dark true gives statusNewBgDark and
 * statusNewTextDark.
 */
private fun statusColors(status: OrderStatus, dark: Boolean): Pair<Color, Color> = when (status) {
    OrderStatus.NEW ->
        if (dark) statusNewBgDark to statusNewTextDark
        else statusNewBgLight to statusNewTextLight
    OrderStatus.PAUSED ->
        if (dark) statusPausedBgDark to statusPausedTextDark
        else statusPausedBgLight to statusPausedTextLight
    OrderStatus.COMPLETED ->
        if (dark) statusCompletedBgDark to statusCompletedTextDark
        else statusCompletedBgLight to statusCompletedTextLight
    OrderStatus.CANCELLED ->
        if (dark) statusCancelledBgDark to statusCancelledTextDark
        else statusCancelledBgLight to statusCancelledTextLight
    OrderStatus.IN_PROGRESS ->
        if (dark) statusInProgressBgDark to statusInProgressTextDark
        else statusInProgressBgLight to statusInProgressTextLight
    // UNKNOWN — нейтральный серый.
    OrderStatus.UNKNOWN ->
        if (dark) Color(0xFF2E2E2E) to Color(0xFFA0A0A0)
        else Color(0xFFE5E7EB) to Color(0xFF6B7280)
}
