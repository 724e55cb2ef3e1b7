/*
 * The supplier's whole app, shown by MainScreen instead of tabs. The «Заявки» tab holds status
 * chips with the server's counts, an «Только мои» switch, one card per request
 * (SupplyItemCardContent) and, while a full page of 50 came back, a footer that loads the next page
 * (LoadMoreButtonItem). The «Профиль» tab shows the supplier's name, login and branches and the
 * logout button. Card buttons set the request into one of the dialog states below (purchase,
 * withdraw, delivery) or a photo id into the photo viewer; the dialogs call SupplierViewModel.
 */
package ru.priravex.app.ui.supply

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.concurrent.CancellationException

/** Status filters in tab order; null asks for every status and is counted under "ALL". */
private val STATUSES = listOf(null to "Все", "NEW" to "Новые", "CLAIMED" to "В работе", "PURCHASED" to "Выкуплены", "IN_DELIVERY" to "Переданы", "CANCELLED" to "Отменены")

/**
 * Tab, filter, switch, the dialog targets and the photo id are plain remembered state of this
 * screen. Requests, counts, profile, the busy flag, the error and the more flag all come from
 * vm.state.
 */
@Composable
fun SupplierScreen(onLogout: () -> Unit, vm: SupplierViewModel = hiltViewModel()) {
    // Collected with lifecycle awareness, so the flow is not collected while the screen is below
    // STARTED.
    val supplyState = vm.state.collectAsStateWithLifecycle()
    // 0 is «Заявки», 1 is «Профиль».
    val tab = remember { mutableIntStateOf(0) }
    // null means no status filter; any other value is one of the status codes in STATUSES.
    val filter = remember { mutableStateOf<String?>(null) }
    val mine = remember { mutableStateOf(false) }
    // While this is non-null, PhotoDialog shows that photo.
    val photoId = remember { mutableStateOf<String?>(null) }
    // Each of these three targets opens its dialog below while non-null, and closing the dialog
    // sets it back to null.
    val purchaseItem = remember { mutableStateOf<SupplyItem?>(null) }
    val withdrawItem = remember { mutableStateOf<SupplyItem?>(null) }
    val deliveryItem = remember { mutableStateOf<SupplyItem?>(null) }
    // A changed filter or switch reloads from the first page.
    LaunchedEffect(filter.value, mine.value) { vm.load(filter.value, mine.value) }

    // The top-bar icon calls onLogout directly, with no confirmation step.
    Scaffold(topBar = {
        TopAppBar(title = { Text("Снабжение") }, actions = { IconButton(onClick = onLogout) { Icon(Icons.AutoMirrored.Filled.Logout, "Выйти") } })
    }) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            TabRow(selectedTabIndex = tab.intValue) {
                Tab(tab.intValue == 0, { tab.intValue = 0 }, text = { Text("Заявки") })
                Tab(tab.intValue == 1, { tab.intValue = 1 }, text = { Text("Профиль") })
            }
            // The error line is shown above the content of either tab.
            supplyState.value.error?.let { Text(it, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error) }
            if (tab.intValue == 0) {
                LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Counts are keyed by status code plus "ALL". Before the first page arrives
                    // the map is empty, so every chip shows 0.
                    item { StatusChips(supplyState.value.page?.counts.orEmpty(), filter) }
                    item {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("Только мои", Modifier.weight(1f))
                            // Flipping the switch changes mine, which restarts the LaunchedEffect
                            // and reloads from the first page.
                            Switch(mine.value, { mine.value = it })
                        }
                    }
                    // Empty until the first page arrives.
                    val requests = supplyState.value.page?.requests.orEmpty()
                    // Keyed by request id, so a card keeps its item state when the list grows or
                    // reorders.
                    items(requests, key = { it.id }) { item ->
                        Card(Modifier.fillMaxWidth()) {
                            // The card content receives the holders it writes to: photoId for the
                            // viewer and the three dialog targets, plus tab, the state and the
                            // view model.
                            with(SupplyItemCardContent(item, photoId, tab, purchaseItem, supplyState, withdrawItem, deliveryItem, vm)) { Content() }
                        }
                    }
                    when {
                        // The spinner appears only while busy with no cards yet. During next-page
                        // loads the existing cards stay and no spinner is shown.
                        supplyState.value.busy && requests.isEmpty() -> item { Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { CircularProgressIndicator() } }
                        // The empty text needs a loaded page; when there is no page and nothing is
                        // busy, nothing is shown here.
                        supplyState.value.page != null && requests.isEmpty() -> item { Text("Заявок нет", Modifier.padding(16.dp)) }
                    }
                    // The footer appends the next page using the current filter and switch values.
                    if (supplyState.value.more) item { with(LoadMoreButtonItem(vm, filter, mine, supplyState)) { Content() } }
                }
            } else {
                // The profile tab gets the profile and the same logout callback as the top bar.
                SupplierProfile(supplyState.value.profile, onLogout)
            }
        }
    }

    // The confirm lambda captures the item itself, so it still has the id after PurchaseDialog
    // clears purchaseItem just before calling it.
    purchaseItem.value?.let { PurchaseDialog(it, { purchaseItem.value = null }) { supplier, article, quantity, price, comment -> vm.purchase(it.id, supplier, article, quantity, price, comment) } }
    // As with purchase, the captured item keeps its id after the dialog dismisses itself ahead of
    // onConfirm.
    withdrawItem.value?.let { WithdrawDialog({ withdrawItem.value = null }) { reason -> vm.withdraw(it.id, reason) } }
    // Delivery needs no input, so a plain confirmation is built inline. Its confirm clears the
    // target first, then calls vm.delivery.
    deliveryItem.value?.let { item ->
        AlertDialog(
            onDismissRequest = { deliveryItem.value = null },
            title = { Text("Передать клиенту?") },
            text = { Text(item.name) },
            confirmButton = { TextButton({ deliveryItem.value = null; vm.delivery(item.id) }) { Text("Передать") } },
            dismissButton = { TextButton({ deliveryItem.value = null }) { Text("Отмена") } },
        )
    }
    // Closing sets photoId back to null; PhotoDialog keys its load on the id it receives.
    photoId.value?.let { PhotoDialog(it, vm) { photoId.value = null } }
}

/**
 * Selecting a chip writes filter, which restarts the LaunchedEffect in SupplierScreen. A status
 * missing from counts shows 0, and the «Все» chip reads the "ALL" key.
 */
@Composable
private fun StatusChips(counts: Map<String, Int>, filter: MutableState<String?>) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        STATUSES.forEach { (status, label) ->
            FilterChip(filter.value == status, { filter.value = status }, label = { Text("$label (${counts[status ?: "ALL"] ?: 0})") })
        }
    }
}

/**
 * With a null profile only the logout button is shown.
 */
@Composable
private fun SupplierProfile(profile: SupplyProfile?, onLogout: () -> Unit) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        if (profile != null) {
            Text(profile.name, style = MaterialTheme.typography.titleLarge)
            Text("Логин: ${profile.login}")
            profile.branches.forEach { Text("Точка: ${it.name}") }
        }
        TextButton(onClick = onLogout) { Text("Выйти") }
    }
}

/**
 * Quantity and price start from the request (its proposed price, if any); the purchase is sent
 * only with a supplier, a whole quantity above zero and a price.
 */
@Composable
private fun PurchaseDialog(item: SupplyItem, onDismiss: () -> Unit, onConfirm: (String, String, Int, String, String) -> Unit) {
    // remember has no key here, so the fields live as long as this dialog stays in composition.
    var supplier by remember { mutableStateOf("") }
    var article by remember { mutableStateOf(item.article.orEmpty()) }
    var quantity by remember { mutableStateOf(item.quantity.toInt().toString()) }
    var price by remember { mutableStateOf(item.proposedPrice.orEmpty()) }
    var comment by remember { mutableStateOf("") }
    // Text such as "0", "-2" or "2.5" gives null, which keeps Save disabled.
    val qty = quantity.toIntOrNull()?.takeIf { it > 0 }
    // Save stays disabled until supplier and price are non-blank and qty is set; the qty!! in its
    // click relies on that. Article and comment may be empty.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Выкуп: ${item.name}") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                OutlinedTextField(supplier, { supplier = it }, label = { Text("Поставщик") }, singleLine = true)
                OutlinedTextField(article, { article = it }, label = { Text("Артикул") }, singleLine = true)
                // The number keyboard only suggests digits; validity comes from qty.
                OutlinedTextField(quantity, { quantity = it }, label = { Text("Количество") }, singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                // Price stays text and is sent trimmed without being parsed; only its
                // non-blankness is checked.
                OutlinedTextField(price, { price = it }, label = { Text("Цена за шт., ₽") }, singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
                OutlinedTextField(comment, { comment = it }, label = { Text("Комментарий") })
            }
        },
        confirmButton = {
            TextButton({ onDismiss(); onConfirm(supplier.trim(), article.trim(), qty!!, price.trim(), comment.trim()) }, enabled = supplier.isNotBlank() && qty != null && price.isNotBlank()) { Text("Сохранить") }
        },
        dismissButton = { TextButton(onDismiss) { Text("Отмена") } },
    )
}

/**
 * Confirm requires a non-blank reason. The dialog closes before the trimmed reason is passed on.
 */
@Composable
private fun WithdrawDialog(onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // Unkeyed remember, so the reason lasts while this dialog stays composed.
    var reason by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Отменить закупку?") },
        text = { OutlinedTextField(reason, { reason = it }, label = { Text("Причина") }) },
        confirmButton = { TextButton({ onDismiss(); onConfirm(reason.trim()) }, enabled = reason.isNotBlank()) { Text("Отменить") } },
        dismissButton = { TextButton(onDismiss) { Text("Назад") } },
    )
}

/**
 * A photo that fails to load leaves the dialog with its caption and an error line.
 */
@Composable
private fun PhotoDialog(id: String, vm: SupplierViewModel, onDismiss: () -> Unit) {
    // Keyed by id, so a different photo starts with the failure flag cleared.
    var failed by remember(id) { mutableStateOf(false) }
    // produceState restarts its producer when id changes, starting again from null so the loading
    // text shows.
    val bitmap by produceState<Bitmap?>(null, id) {
        // Cancellation is rethrown, so leaving the dialog stops the load instead of marking it
        // failed. Any other exception becomes null.
        value = try { vm.photo(id) } catch (e: CancellationException) { throw e } catch (_: Exception) { null }
        // The flag is set only once the attempt ends, so before that a null bitmap reads as
        // loading. A null returned by vm.photo also counts as failed.
        failed = value == null
    }
    // The image is fitted to the dialog width and limited to 420 dp in height.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Фото") },
        text = { bitmap?.let { Image(it.asImageBitmap(), null, Modifier.fillMaxWidth().heightIn(max = 420.dp), contentScale = ContentScale.Fit) } ?: Text(if (failed) "Не удалось загрузить фото" else "Загрузка…") },
        confirmButton = { TextButton(onDismiss) { Text("Закрыть") } },
    )
}
