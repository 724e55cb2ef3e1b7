/*
 * One part of the stock list: name, article, price, balance and minimum, with a coloured stripe
 * and caption when the balance is low or zero. Admins also get the four action buttons
 * (PartCardButtons) under it.
 */
package ru.priravex.app.ui.stock

import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import ru.priravex.app.ui.components.AppCard
import ru.priravex.app.ui.theme.warning
import ru.priravex.app.util.formatMoney

@Composable
internal fun PartCard(
    stockItem: PartWithStock,
    isAdmin: Boolean,
    onIncome: () -> Unit,
    onInventory: () -> Unit,
    onWriteOff: () -> Unit,
    onEdit: () -> Unit = StockScreenEmptyAction,
) {
    val part = stockItem.part
    // Zero outranks low, the same split filterStock makes between ZERO and LOW.
    val alert = when {
        stockItem.quantity == 0 -> MaterialTheme.colorScheme.error to "Нет в наличии"
        stockItem.isLowStock -> warning to "Низкий остаток"
        else -> null
    }
    AppCard(
        modifier = Modifier.testTag(StockTags.CARD_PREFIX + part.id),
        stripeColor = alert?.first,
    ) {
        Row(Modifier.fillMaxWidth()) {
            Text(
                part.name,
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.Medium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Text("${stockItem.quantity} шт", fontWeight = FontWeight.SemiBold, color = alert?.first ?: MaterialTheme.colorScheme.primary)
        }
        Text(
            listOfNotNull(part.article, part.price.formatMoney(), "мин. ${part.minQuantity}").joinToString(" · "),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        alert?.let { (color, caption) -> Text(caption, style = MaterialTheme.typography.labelMedium, color = color) }
        if (isAdmin) {
            FlowRow { PartCardButtons(part, onIncome, onInventory, onWriteOff, onEdit)(this) }
        }
    }
}
