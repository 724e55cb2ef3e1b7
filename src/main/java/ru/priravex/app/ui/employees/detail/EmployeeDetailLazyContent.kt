/*
 * Builds the employee detail screen's lazy list from a single EmployeeDetailDto. It adds fixed
 * items for the header, period presets, summary and action bar, then the orders and actions
 * sections, and ends with a spacer. Only the preset and action-bar items get the view model and UI
 * state; the other items read just the dto.
 */
package ru.priravex.app.ui.employees.detail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.priravex.app.data.model.EmployeeDetailDto

/**
 * Ленивый контент карточки сотрудника.
 */
internal class EmployeeDetailLazyContent(
    private val detail: EmployeeDetailDto,
    private val viewModel: EmployeeDetailViewModel,
    private val state: State<EmployeeDetailUiState>,
) : (LazyListScope) -> Unit {
    /**
     * Items are emitted in on-screen order: header, state, summary, action bar, orders header,
     * orders, actions header, actions, then the spacer.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // The header, preset and summary objects are built inside each item and invoked with the
        // item scope, while the action bar and section headers are called without it.
        lazyColumn.item { MasterHeaderItem(detail)(this) }
        lazyColumn.item { PeriodPresetItem(viewModel, state)(this) }
        lazyColumn.item { SummaryCardsItem(detail)(this) }
        lazyColumn.item { DetailActionBarItem(viewModel, state) }
        lazyColumn.item { OrdersSectionHeaderItem(detail) }
        // An empty order list gives one placeholder card instead of zero rows, so the section
        // header is never left alone.
        if (detail.orders.isEmpty()) {
            lazyColumn.item {
                EmptyCardText("Заказов за период нет")
            }
        } else {
            // Each row's key comes from EmployeeOrderRowKey, so Compose can match rows across
            // recompositions when the orders change.
            lazyColumn.items(
                items = detail.orders,
                key = EmployeeOrderRowKey,
            ) { order ->
                OrderRow(dto = order)
            }
        }
        lazyColumn.item { ActionsSectionHeaderItem(detail) }
        // Actions follow the same rule: one placeholder card when the list is empty, otherwise one
        // keyed row per action.
        if (detail.actions.isEmpty()) {
            lazyColumn.item {
                EmptyCardText("Действий за период нет")
            }
        } else {
            lazyColumn.items(
                items = detail.actions,
                key = EmployeeActionRowKey,
            ) { dto ->
                ActionRow(dto = dto)
            }
        }
        // An 8 dp spacer closes the list after the actions section.
        lazyColumn.item { Spacer(Modifier.height(8.dp)) }
    }
}
