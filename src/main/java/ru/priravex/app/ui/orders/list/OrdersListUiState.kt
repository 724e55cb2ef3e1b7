/*
 * Holds one immutable snapshot of the orders list screen: the loaded orders, the chosen filters,
 * the paging and loading flags, and the choices offered for master and car. The defaults describe
 * an idle, empty screen with the ALL filter and no period.
 */
package ru.priravex.app.ui.orders.list

import ru.priravex.app.data.model.OrderShortDto
import ru.priravex.app.ui.components.Choice
import ru.priravex.app.util.DateRange

/**
 * activeFilterCount leaves out the query, so search text alone gives 0 while isLocallyFiltered is
 * true. With a master and a non-empty period set, the count is 2.
 */
data class OrdersListUiState(
    val orders: List<OrderShortDto> = emptyList(),
    val filter: OrdersFilter = OrdersFilter.ALL,
    val isLoading: Boolean = false,
    val error: String? = null,
    val query: String = "",
    val dateRange: DateRange = DateRange(),
    val master: Choice? = null,
    val car: Choice? = null,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val fromCache: Boolean = false,
    val loadedCount: Int = 0,
    val periodComplete: Boolean = true,
    val canFilterByMaster: Boolean = false,
    val canFilterByCar: Boolean = false,
    val masterChoices: List<Choice> = emptyList(),
    val carQuery: String = "",
    val carChoices: List<Choice> = emptyList(),
) {
    /** Фильтры, выполняемые локально: строка поиска и период. */
    val isLocallyFiltered: Boolean get() = query.isNotBlank() || !dateRange.isEmpty

    /** Число применённых фильтров: мастер, машина и непустой период. */
    val activeFilterCount: Int
        get() = listOfNotNull(
            master,
            car,
            dateRange.takeIf { !it.isEmpty },
        ).size
}
