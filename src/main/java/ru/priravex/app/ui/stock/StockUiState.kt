/*
 * Immutable snapshot of the stock screen: the full loaded list beside the visible one, with the
 * search, filter and sort that select it, plus paging flags, dialog visibility, the part being
 * edited or selected, role permissions and low/zero counters.
 */
package ru.priravex.app.ui.stock

import ru.priravex.app.data.model.PartDto

/**
 * Defaults describe an empty, idle screen with no dialogs open and no rights granted.
 */
data class StockUiState(
    val items: List<PartWithStock> = emptyList(),
    val filteredItems: List<PartWithStock> = emptyList(),
    val search: String = "",
    val filter: StockFilter = StockFilter.ALL,
    val sort: StockSort = StockSort.NAME,
    val isLoading: Boolean = false,
    val isExporting: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val isAdmin: Boolean = false,
    val canExport: Boolean = false,
    val canCreate: Boolean = false,
    val canViewOrganizationData: Boolean = false,
    val editingPart: PartDto? = null,
    val isSaving: Boolean = false,
    val editError: String? = null,
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,
    val showCreate: Boolean = false,
    val showIncome: Boolean = false,
    val showInventory: Boolean = false,
    val showWriteOff: Boolean = false,
    val selectedPart: PartWithStock? = null,
    val lowStockCount: Int = 0,
    val outOfStockCount: Int = 0,
)
