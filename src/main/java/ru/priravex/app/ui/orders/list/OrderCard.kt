/*
 * Draws one order as a clickable card in the orders list. The raw status string is mapped once to
 * an OrderStatus, which supplies both the stripe color and the badge, so the two always agree. The
 * card stacks a header row with the number and badge, then the car plate and model, then a footer
 * with the assigned master and their percentage. Clicks go straight to the caller's onClick, and
 * the card holds no state of its own.
 */
package ru.priravex.app.ui.orders.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ru.priravex.app.data.model.OrderShortDto
import ru.priravex.app.data.model.OrderStatus
import ru.priravex.app.ui.components.AppCard
import ru.priravex.app.ui.components.StatusBadge

@Composable
fun OrderCard(
  order: OrderShortDto,
  onClick: Function0<Unit>,
  modifier: Modifier = Modifier,
) {
  val status: OrderStatus = OrderStatus.fromString(order.status)
  // The caller's modifier goes to AppCard, so sizing and spacing set by the list apply to the
  // whole card.
  AppCard(
    modifier,
    stripeColor = status.stripeColor,
    onClick = onClick
  ) { 
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically
    ) { 
      // Pads the number to at least five digits, so 42 shows as 00042, while numbers above 99999
      // print in full. An order created offline has no number yet and waits in the sync queue.
      Text(
        text = if (order.isPending) "\u23F3 Ожидает синхронизации" else "\u2116 ".plus("%05d".format(order.orderNumber)),
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleMedium
      ) 
      StatusBadge(status)
    } 
    Text(
      text = order.car.carNumber,
      color = MaterialTheme.colorScheme.onSurface,
      style = MaterialTheme.typography.bodyLarge
    ) 
    Text(
      text = order.car.carModel,
      color = MaterialTheme.colorScheme.onSurfaceVariant,
      style = MaterialTheme.typography.bodyMedium
    ) 
    Spacer(modifier = Modifier.height(4.dp)) 
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) { 
      // A null master shows the not-assigned label rather than an empty name.
      Text(
        text = "\uD83D\uDD27 ".plus(order.master?.fullName ?: "не назначен"),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
      ) 
      // If masterPercent has a fraction, toInt cuts it off, so 12.7 shows as 12%.
      Text(
        text = "\uD83D\uDCB0 ".plus(order.masterPercent.toInt())
          .plus("%"),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
      ) 
    } 
  } 
}
