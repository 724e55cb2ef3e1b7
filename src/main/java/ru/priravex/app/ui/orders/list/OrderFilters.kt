/*
 * Renders the filter panel for the order list: a date range selector that is always shown, plus
 * master and car buttons that appear only when the matching flags in the UI state are set. Each
 * button opens a ChoiceDialog fed by a choice list from the state. Picking an item closes the
 * dialog and passes the Choice to the view model, and dismissing just closes it. Dialog visibility
 * lives in local saveable flags, while selections, choice lists and the car query come from the
 * state and change only through view model calls.
 */
package ru.priravex.app.ui.orders.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import ru.priravex.app.ui.components.Choice
import ru.priravex.app.ui.components.ChoiceDialog
import ru.priravex.app.ui.components.DateRangeSelector
import ru.priravex.app.ui.components.SectionHeader

/**
 * Фильтры списка заказ-нарядов: период, мастер, автомобиль. Фильтр по мастеру показывается
 * только когда `canFilterByMaster`, фильтр по автомобилю — только когда `canFilterByCar`.
 */
@Composable
fun OrderFilters(state: OrdersListUiState, viewModel: OrdersListViewModel) {
    // rememberSaveable keeps these flags across recomposition and activity recreation, so an open
    // dialog is shown again after, for example, a rotation.
    var pickMaster by rememberSaveable { mutableStateOf(false) }
    var pickCar by rememberSaveable { mutableStateOf(false) }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SectionHeader("Дата создания")
        DateRangeSelector(state.dateRange, viewModel::onDateRangeChange)

        if (state.canFilterByMaster) {
            SectionHeader("Мастер")
            OutlinedButton(
                onClick = {
                    viewModel.loadMasterChoices()
                    pickMaster = true
                },
                modifier = Modifier.fillMaxWidth().testTag("orders_pick_master"),
            ) {
                // A null selection means no master filter, so the label falls back to the
                // all-masters text, and the car button below follows the same pattern.
                Text(state.master?.label ?: "Все мастера")
            }
        }

        if (state.canFilterByCar) {
            SectionHeader("Автомобиль")
            OutlinedButton(
                onClick = {
                    // Сбрасываем поисковый запрос перед открытием выбора автомобиля
                    viewModel.onCarQueryChange("")
                    pickCar = true
                },
                modifier = Modifier.fillMaxWidth().testTag("orders_pick_car"),
            ) {
                Text(state.car?.label ?: "Все автомобили")
            }
        }
    }

    if (pickMaster) {
        ChoiceDialog(
            title = "Мастер",
            choices = state.masterChoices,
            onSelect = { choice: Choice ->
                pickMaster = false
                viewModel.onMasterChange(choice)
            },
            onDismiss = { pickMaster = false },
            emptyText = "Список мастеров недоступен",
        )
    }
    if (pickCar) {
        ChoiceDialog(
            title = "Автомобиль",
            choices = state.carChoices,
            onSelect = { choice: Choice ->
                pickCar = false
                viewModel.onCarChange(choice)
            },
            onDismiss = { pickCar = false },
            query = state.carQuery,
            onQueryChange = viewModel::onCarQueryChange,
        )
    }
}
