/*
 * Renders one supply request as a card: a column of text lines for the item's fields, numbered
 * photo links and action buttons. The class takes the item plus state holders shared with its
 * caller. Most buttons only write the item, or a photo id, into one of those holders; claiming is
 * the exception and calls vm.claim directly. Which buttons show depends on the item's can* flags
 * and, for most, on tab 0, and all of them are disabled while supplyState reports busy.
 */
package ru.priravex.app.ui.supply

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Each MutableState passed in is shared with the caller, so a write made here is seen by
 * everything else that reads that state.
 */
internal class SupplyItemCardContent(
    private val item: SupplyItem,
    private val photoId: MutableState<String?>,
    private val tab: MutableIntState,
    private val purchaseItem: MutableState<SupplyItem?>,
    private val supplyState: State<SupplyState>,
    private val withdrawItem: MutableState<SupplyItem?>,
    private val deliveryItem: MutableState<SupplyItem?>,
    private val vm: SupplierViewModel,
) {
    @Composable

    fun ColumnScope.Content() {
        // Optional fields are shown only when non-null, through let, so the card's height changes
        // from item to item.
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(5.dp)) {
            // With number "42" and urgent true this reads "Заявка №42 · Срочная"; a null number
            // leaves just "Заявка №".
            Text("Заявка №" + (item.number ?: "") + if (item.urgent) " · Срочная" else "")
            Text(item.name, style = MaterialTheme.typography.titleMedium)
            item.article?.let { Text("Артикул: $it") }
            Text("Количество: ${item.quantity}", color = MaterialTheme.colorScheme.primary)
            item.order?.let { Text("Заказ: $it") }
            // Null car parts are dropped before joining: model "X", number null and vin "V" give
            // "X · V". A car with all three null shows an empty line.
            item.car?.let { car -> Text(listOfNotNull(car.model, car.number, car.vin).joinToString(" · ")) }
            Text("Точка: ${item.branch}")
            item.creator?.let { Text("Создал: $it") }
            item.comment?.let { Text(it) }
            Text(item.label)
            item.reason?.let { Text("Причина отмены: $it", color = MaterialTheme.colorScheme.error) }
            item.supplier?.let { Text("Поставщик: $it") }
            // The quantity line appears only when set. The price line after it prefers
            // purchasePrice and falls back to proposedPrice, so a proposed price shows until a
            // purchase price exists.
            item.purchaseQuantity?.let { Text("Закупка: $it шт.") }
            (item.purchasePrice ?: item.proposedPrice)?.let { Text("Цена за шт.: $it ₽") }
            item.purchaseComment?.let { Text(it) }
            item.receivedBy?.let { Text("Получил: $it") }
            // Status is compared as a raw string, and only exactly "IN_DELIVERY" adds the waiting
            // note.
            if (item.status == "IN_DELIVERY") Text("Ожидает подтверждения получателем")
            // A null photo list shows no buttons. Labels count from 1 while the index counts from
            // 0.
            item.photos.orEmpty().forEachIndexed {
                i, photo -> TextButton(
                    onClick = { photoId.value = photo.id }
                ) { Text("Фото ${i + 1}") }
            }
            // Purchase, withdraw and claim are offered only on tab 0.
            if (item.canPurchase && tab.intValue == 0) {
                // The label depends on proposedPrice: null or blank gives "Выкупить", any other
                // text gives "К утверждению". Either way the click only stores the item in
                // purchaseItem.
                Button(
                    onClick = { purchaseItem.value = item },
                    Modifier,
                    enabled = !supplyState.value.busy
                ) { Text(if (item.proposedPrice.isNullOrBlank()) "Выкупить" else "К утверждению") }
            }
            if (item.canWithdraw && tab.intValue == 0) {
                OutlinedButton(
                    onClick = { withdrawItem.value = item },
                    Modifier,
                    enabled = !supplyState.value.busy
                ) { Text("Отменить закупку") }
            }
            // There is no tab check here, so this button shows on any tab whenever canDelivery
            // holds.
            if (item.canDelivery) {
                Button(
                    onClick = { deliveryItem.value = item },
                    Modifier,
                    enabled = !supplyState.value.busy
                ) { Text("Передать клиенту") }
            }
            // Claiming calls the view model directly instead of setting a state holder, and busy
            // disables it like the other buttons.
            if (item.canClaim && tab.intValue == 0) {
                Button(
                    onClick = { vm.claim(item.id) },
                    Modifier,
                    enabled = !supplyState.value.busy
                ) { Text("Взять в работу") }
            }
        }
    }
}
