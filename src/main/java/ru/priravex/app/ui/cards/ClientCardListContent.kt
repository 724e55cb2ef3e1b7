/*
 * Fills a lazy list with the client card's rows in a fixed order. The rows are an optional general
 * error, the client block and the cars section with its error, empty notice and one row per car.
 * Then come the order history section with its error, partial-history and empty notices, one row
 * per order, and a closing branch note. Every condition reads state.value when invoke runs, so the
 * rows match that snapshot, and client, editing and confirmArchive go only to the client row.
 */
package ru.priravex.app.ui.cards

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.priravex.app.data.model.ClientDto
import ru.priravex.app.ui.components.SectionHeader

/**
 * List body for the client card: client data, cars and order history.
 */
internal class ClientCardListContent(
    private val state: State<ClientCardUiState>,
    private val client: ClientDto,
    private val editing: MutableState<Boolean>,
    private val viewModel: ClientCardViewModel,
    private val confirmArchive: MutableState<Boolean>,
    private val onOpenCar: (String) -> Unit,
    private val onOpenOrder: (String) -> Unit,
) : (LazyListScope) -> Unit {
    /**
     * Section rows use fixed string keys, and LazyList needs every key to be unique, so values
     * returned by CarKey and OrderKey must never equal these fixed keys or each other.
     */
    override fun invoke(scope: LazyListScope) {
        state.value.error?.let { e ->
            scope.item(key = "error") { ClientCardErrorBanner(e) }
        }
        scope.item(key = "client") {
            ClientCardItem(client, state, editing, viewModel, confirmArchive)
        }
        scope.item(key = "cars_title") { SectionHeader("Автомобили") }
        state.value.carsError?.let { e ->
            val model = viewModel
            scope.item(key = "cars_error") { CarsErrorItem(e, model)(this) }
        }
        // The empty-cars notice needs all three checks: with cars empty, carsError null and
        // isLoading false it shows, but while isLoading is true it stays hidden, so nothing claims
        // there are no cars before loading ends.
        if (state.value.cars.isEmpty() && state.value.carsError == null && !state.value.isLoading) {
            scope.item(key = "cars_empty") {
                Text("Автомобилей нет", style = MaterialTheme.typography.bodyLarge)
            }
        }
        val cars = state.value.cars
        scope.items(
            cars.size,
            key = CarItemKey(CarKey, cars),
        ) { index -> CarItem(cars, onOpenCar)(this, index) }
        scope.item(key = "history_title") { SectionHeader("История заказов") }
        state.value.historyError?.let { e ->
            val model = viewModel
            scope.item(key = "history_error") { LoadErrorItem(e, model)(this) }
        }
        // historyComplete defaults to true, so the partial-history note shows only when it is set
        // to false and no history error is shown.
        if (!state.value.historyComplete && state.value.historyError == null) {
            scope.item(key = "history_partial") {
                Text(
                    "Показана начальная часть истории заказов.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        // This also requires carsError to be null, so a failed cars load hides the empty-orders
        // notice even when history loaded without error.
        if (
            state.value.orders.isEmpty() &&
            !state.value.isHistoryLoading &&
            state.value.historyError == null &&
            state.value.carsError == null
        ) {
            scope.item(key = "history_empty") {
                Text("Заказов нет", style = MaterialTheme.typography.bodyLarge)
            }
        }
        val orders = state.value.orders
        scope.items(
            orders.size,
            key = OrderItemKey(OrderKey, orders),
        ) { index -> OrderItem(orders, onOpenOrder)(this, index) }
        // Added last on every call, whatever the state.
        scope.item(key = "branch_note") {
            Text(
                "Показан только ваш автосервис.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
    }
}
