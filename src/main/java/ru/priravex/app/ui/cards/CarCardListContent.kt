/*
 * Fills a lazy list with the car card: an optional screen error, the car head or its edit dialog,
 * the owner card, then the paged order history with per-order work lists and a closing branch
 * note. Instances are functions of LazyListScope, so one can be passed wherever list content is
 * expected. The editing and archive-confirmation flags are MutableState objects owned by the
 * caller; this class only flips them. Saving, history retries and work loading go to the view
 * model, while opening clients and orders goes through the caller's callbacks.
 */
package ru.priravex.app.ui.cards

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.OrderShortDto
import ru.priravex.app.data.paging.PagedState
import ru.priravex.app.ui.directory.EditCarDialog
import ru.priravex.app.ui.orders.list.OrderCard

/** Scrolling content of the car card: car head and owner, then the paged order history. */
internal class CarCardListContent(
    private val state: State<CarCardUiState>,
    private val car: CarDto,
    private val editing: MutableState<Boolean>,
    private val viewModel: CarCardViewModel,
    private val confirmArchive: MutableState<Boolean>,
    private val onOpenClient: (String) -> Unit,
    private val history: State<PagedState<OrderShortDto>>,
    private val onOpenOrder: (String) -> Unit,
) : Function1<LazyListScope, Unit> {
    /**
     * Values read here, outside any item content, decide which items exist; values read inside the
     * content lambdas are read when that item composes.
     */
    override fun invoke(
        listScope: LazyListScope,
    ) {
        val error = state.value.error
        if (error != null) {
            listScope.item(key = "error",
                content = {
                    Text(error, color = MaterialTheme.colorScheme.error)
                },
            )
        }
        // Editing swaps the head for the edit dialog under the same key, so the row keeps its place
        // in the list.
        listScope.item(key = "car",
            content = {
                when {
                    // Saving goes to the view model's save and leaves edit mode at once; the result
                    // comes back as the state's message. Cancel leaves it directly. Archiving an
                    // active car only raises confirmArchive, leaving the rest to whatever watches
                    // that flag.
                    editing.value -> EditCarDialog(
                        initialNumber = car.carNumber,
                        initialModel = car.carModel,
                        initialVin = car.vin.orEmpty(),
                        title = "Изменить автомобиль",
                        onDismiss = { editing.value = false },
                        onConfirm = { number, model, vin ->
                            viewModel.save(number, model, vin)
                            editing.value = false
                        },
                    )
                    else -> CarCardItem(car, editing, state, viewModel, confirmArchive)(this)
                }
            },
        )
        // The owner comes from the UI state and can be null while car.clientId is already known.
        listScope.item(key = "owner") { OwnerCardItem(onOpenClient, car, state)(this) }

        listScope.item(key = "history_title", content = {
            Text("История заказов", style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(8.dp))
        })
        // Cached history is still listed; it only gets an offline note above the rows.
        if (history.value.fromCache) listScope.item(key = "cache", content = {
            Text("офлайн — показаны сохранённые данные", modifier = Modifier.padding(horizontal = 8.dp))
        })
        // A history error gets its own row only once no more pages are expected: with an error set
        // and hasMore true, nothing is added here. Tapping the row calls load.
        if (history.value.error != null && !history.value.hasMore) listScope.item(key = "history_error",
            content = {
                Text(
                    text = history.value.error ?: "Ошибка",
                    color = MaterialTheme.colorScheme.error,
                    modifier = Modifier.padding(8.dp).clickable { viewModel.load() },
                )
            },
        )
        // All three conditions must hold, so a failed first load with no items shows the error row
        // instead of the empty text.
        if (history.value.items.isEmpty() && !history.value.isLoading && history.value.error == null) {
            listScope.item(key = "history_empty", content = {
                Text("Пока нет заказов", modifier = Modifier.padding(8.dp))
            })
        }
        // Order ids key the rows, so they must be unique within the items; Compose rejects
        // duplicate keys.
        listScope.items(
            items = history.value.items,
            key = { order -> order.id },
            itemContent = { order ->
                Column {
                    // The remember call, keyed on onOpenOrder and the order, keeps the same click
                    // lambda across recompositions until either changes.
                    OrderCard(
                        order = order,
                        onClick = remember(onOpenOrder, order) { { onOpenOrder(order.id) } },
                        modifier = Modifier.testTag(CarCardTags.ORDER_PREFIX + order.id),
                    )
                    // The presence of works for this order id alone picks the button label and
                    // whether WorksList shows; the button calls toggleWorks in both cases.
                    val works = state.value.works[order.id]
                    TextButton(
                        onClick = { viewModel.toggleWorks(order.id) },
                        modifier = Modifier.testTag(CarCardTags.WORKS_PREFIX + order.id),
                        content = {
                            Text(if (works == null) "К списку работ" else "Скрыть список работ")
                        },
                    )
                    if (works != null) WorksList(works)
                }
            },
        )
        // Added after the history rows in every state, including empty and error.
        listScope.item(key = "branch_note", content = {
            Text("Показаны заказы текущего филиала.", modifier = Modifier.padding(8.dp))
        })
    }
}
