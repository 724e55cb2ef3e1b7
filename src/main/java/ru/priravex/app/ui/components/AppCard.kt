/*
 * Draws a Material 3 card whose container color, elevation and border are picked from
 * AppCardVariant, with an optional full-height colored stripe on the left and the caller's content
 * in a padded column. The rounded shape is clipped before the border and click modifiers, so the
 * click ripple stays inside the corners. The Card's own border is left null because the outline
 * comes from the modifier instead.
 */
package ru.priravex.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Единый компонент карточки: блок с отступами, возможной цветной полосой
 * слева и вложенным контентом.
 *
 * Если [stripeColor] передан, слева рисуется цветная полоса шириной
 * [stripeWidth] на всю высоту карточки.
 */
@Composable
fun AppCard(
    modifier: Modifier = Modifier,
    variant: AppCardVariant = AppCardVariant.Default,
    /** Если задан — рисуется цветная вертикальная полоса слева. */
    stripeColor: Color? = null,
    stripeWidth: Dp = 4.dp,
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    val shape = RoundedCornerShape(12.dp)
    // Only a non-null onClick makes the card clickable; otherwise the modifier adds no ripple or
    // click handling.
    val clickableModifier = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier
    // Elevated and Outlined share the surface color and differ only in elevation and border.
    val container =
        when (variant) {
            AppCardVariant.Default -> MaterialTheme.colorScheme.surfaceVariant
            AppCardVariant.Elevated -> MaterialTheme.colorScheme.surface
            AppCardVariant.Outlined -> MaterialTheme.colorScheme.surface
        }
    val borderModifier =
        if (variant == AppCardVariant.Outlined) {
            Modifier.border(1.dp, MaterialTheme.colorScheme.outlineVariant, shape)
        } else {
            Modifier
        }
    // Outlined gets 0.dp, so its border is the only thing that sets it apart from the background.
    val elevation =
        when (variant) {
            AppCardVariant.Default -> 1.dp
            AppCardVariant.Elevated -> 4.dp
            AppCardVariant.Outlined -> 0.dp
        }

    // The caller's modifier goes first, and fillMaxWidth is always added after it.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .then(borderModifier)
            .then(clickableModifier),
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = container),
        elevation = CardDefaults.cardElevation(defaultElevation = elevation),
        border = null
    ) {
        // IntrinsicSize.Min bounds the row's height to its content, so the stripe's fillMaxHeight
        // matches the content instead of being unbounded.
        Row(
            modifier = Modifier.height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            if (stripeColor != null) {
                Box(
                    modifier = Modifier
                        .width(stripeWidth)
                        .fillMaxHeight()
                        .background(stripeColor)
                )
            }
            // weight(1f) gives the column the width left after the stripe, so a 4.dp stripe in a
            // 300.dp card leaves 296.dp, or 272.dp inside the 12.dp padding.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                content()
            }
        }
    }
}
