/*
 * Maps each OrderStatus to the colors for the list-card stripe and the status badge. The getters
 * are @Composable because some branches read MaterialTheme.colorScheme, so they can only be called
 * during composition. Each when lists every status, so a new status needs a branch in all three.
 */
package ru.priravex.app.ui.orders.list

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import ru.priravex.app.data.model.OrderStatus
import ru.priravex.app.ui.theme.accent
import ru.priravex.app.ui.theme.accentMuted
import ru.priravex.app.ui.theme.error
import ru.priravex.app.ui.theme.errorContainer
import ru.priravex.app.ui.theme.success
import ru.priravex.app.ui.theme.successContainer
import ru.priravex.app.ui.theme.warning
import ru.priravex.app.ui.theme.warningContainer

/** Цвета статуса заказа. */

/** Цвет полосы в карточке списка. */
val OrderStatus.stripeColor: Color
    @Composable
    get() = when (this) {
        OrderStatus.NEW -> MaterialTheme.colorScheme.onSurfaceVariant
        OrderStatus.IN_PROGRESS -> accent
        OrderStatus.PAUSED -> warning
        OrderStatus.COMPLETED -> success
        OrderStatus.CANCELLED -> error
        // UNKNOWN falls back to the same neutral theme color as NEW.
        OrderStatus.UNKNOWN -> MaterialTheme.colorScheme.onSurfaceVariant
    }

/** Фон бейджа. */
val OrderStatus.badgeBackground: Color
    @Composable
    get() = when (this) {
        OrderStatus.NEW -> MaterialTheme.colorScheme.surfaceVariant
        OrderStatus.IN_PROGRESS -> accentMuted
        OrderStatus.PAUSED -> warningContainer
        OrderStatus.COMPLETED -> successContainer
        OrderStatus.CANCELLED -> errorContainer
        // Each background here pairs with the same status's entry in badgeTextColor.
        OrderStatus.UNKNOWN -> MaterialTheme.colorScheme.surfaceVariant
    }

/** Цвет текста бейджа. */
val OrderStatus.badgeTextColor: Color
    @Composable
    get() = when (this) {
        // Matches stripeColor entry for entry, so a status's stripe and badge text share one
        // color.
        OrderStatus.NEW -> MaterialTheme.colorScheme.onSurfaceVariant
        OrderStatus.IN_PROGRESS -> accent
        OrderStatus.PAUSED -> warning
        OrderStatus.COMPLETED -> success
        OrderStatus.CANCELLED -> error
        OrderStatus.UNKNOWN -> MaterialTheme.colorScheme.onSurfaceVariant
    }
