/*
 * Holds the stock screen's state in one StateFlow and drives it from repository calls. load
 * fetches the first page for the current search, loadMore appends further pages, and every change
 * to items, search, filter or sort ends in applyFilters, which rebuilds filteredItems. Search text
 * reaches the server only through a debounced flow started in init, while filter and sort work on
 * the rows already loaded. All writes (edit, creation, income, inventory, write-off) share one
 * saveJob, so only one runs at a time, and most finish by calling load. Dialogs are driven by
 * flags in the state, and selectedPart names the row that income, inventory and write-off act on.
 *
 * Maps stock DTOs to UI items and builds the visible list: filterStock keeps items that pass both
 * the mode and the search, then returns a new sorted list.
 */
package ru.priravex.app.ui.stock

import android.content.Context
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.qualifiers.ApplicationContext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update

import ru.priravex.app.data.access.AccessPolicy
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.model.PartUpdateRequest
import ru.priravex.app.data.model.PartWithStockDto
import ru.priravex.app.data.repository.PartsRepository
import ru.priravex.app.data.storage.TokenStorage
import ru.priravex.app.util.FileDownloader

private const val SYNC_FILTER_LIMIT = 2000

internal fun PartWithStockDto.toPartWithStock(): PartWithStock =
    PartWithStock(part = toPartDto(), quantity = quantity, isLowStock = isLowStock)

internal fun filterStock(
    items: List<PartWithStock>,
    search: String,
    filter: StockFilter,
    sort: StockSort,
): List<PartWithStock> {
    val filtered = items.filter { item ->
        // Режим: LOW исключает нулевые остатки.
        val modeOk = when (filter) {
            StockFilter.ALL -> true
            StockFilter.LOW -> item.isLowStock && item.quantity > 0
            // Exactly zero, so ZERO and LOW never overlap.
            StockFilter.ZERO -> item.quantity == 0
        }
        // Поиск по названию или артикулу — поверх режима.
        val searchOk = search.isBlank() ||
            item.part.name.contains(search, true) ||
            (item.part.article?.contains(search, true) == true)
        // A blank search keeps everything; a null article never matches.
        modeOk && searchOk
    }
    return when (sort) {
        // Case-insensitive, so "bolt" comes before "Cap"; ties keep their input order because
        // these sorts are stable.
        StockSort.NAME -> filtered.sortedWith(
            compareBy(String.CASE_INSENSITIVE_ORDER) { it.part.name },
        )
        StockSort.QUANTITY_ASC -> filtered.sortedBy { it.quantity }
        StockSort.QUANTITY_DESC -> filtered.sortedByDescending { it.quantity }
        StockSort.PRICE_DESC -> filtered.sortedByDescending { it.part.price }
    }
}

/**
 * Role flags are read from tokenStorage once, in init, and are not refreshed later, so a role
 * change shows only in a new instance.
 */
class StockViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val partsRepository: PartsRepository,
    private val tokenStorage: TokenStorage,
) : ViewModel() {

    /**
     * Single source of truth for the screen; every method changes it through update with copy,
     * never by replacing it outright.
     */
    private val _state = MutableStateFlow(StockUiState())
    val state: StateFlow<StockUiState> = _state.asStateFlow()

    /**
     * Search text of the last successful first-page load. loadMore pages with it rather than the
     * live search, so appended rows match the first page.
     */
    private var loadedSearch: String = ""
    /**
     * Offset for the next page. load sets it to the first page's size and loadMore adds each
     * page's size, e.g. 500 after one full page and 1000 after two.
     */
    private var nextSkip: Int = 0
    /**
     * load cancels both loadJob and moreJob, so a page from an older query is never appended to a
     * new list.
     */
    private var loadJob: Job? = null
    private var moreJob: Job? = null
    /**
     * Shared by saveEdit and submit, so any running write blocks every other write until it
     * finishes.
     */
    private var saveJob: Job? = null
    /**
     * Background filtering job for large lists. Each applyFilters cancels it, so a stale result
     * cannot overwrite a newer one.
     */
    private var filterJob: Job? = null
    /**
     * Feeds the debounced search pipeline in init. It starts empty, matching the initial search in
     * the state.
     */
    private val searchQuery = MutableStateFlow("")

    init {
        val role = tokenStorage.getUserRole()
        val isAdmin = role == "admin"
        _state.update {
            it.copy(
                isAdmin = isAdmin,
                canViewOrganizationData = AccessPolicy.canViewOrganizationData(role),
                canExport = role == "admin" || role == "manager",
            )
        }
        // The first load runs here, which is why the search flow drops its initial empty value
        // instead of loading twice.
        load()
        viewModelScope.launch {
            // Waits for 300 ms without typing and skips repeated values. Every settled value
            // refilters locally, but the server is queried only for blank text or at least two
            // characters: "a" only filters the loaded rows, while "ab" reloads.
            searchQuery.drop(1).debounce(300).distinctUntilChanged().collect { search ->
                applyFilters()
                if (search.length >= 2 || search.isBlank()) load()
            }
        }
    }

    fun onSearchChange(value: String) {
        // The state changes at once so the text field stays responsive. The debounced flow decides
        // later whether to reload.
        _state.update { it.copy(search = value) }
        searchQuery.value = value
    }

    fun onFilterChange(filter: StockFilter) {
        _state.update { it.copy(filter = filter) }
        applyFilters()
    }

    fun onSortChange(sort: StockSort) {
        _state.update { it.copy(sort = sort) }
        applyFilters()
    }

    fun clearMessage() {
        _state.update { it.copy(message = null) }
    }

    fun load() {
        loadJob?.cancel()
        moreJob?.cancel()
        loadJob = viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null, isLoadingMore = false) }
            // Read inside the coroutine, so it is whatever search is current when the job starts.
            val search = _state.value.search
            when (val result = partsRepository.listPartsWithStock(search)) {
                is ApiResult.Success -> {
                    loadedSearch = search
                    nextSkip = result.data.size
                    // A page of 500 or more rows means more may exist, while 499 rows end paging.
                    _state.update { it.copy(isLoading = false, hasMore = result.data.size >= PartsRepository.PARTS_PAGE, isLoadingMore = false) }
                    val items = result.data.map { dto -> dto.toPartWithStock() }
                    showItems(items)
                }
                is ApiResult.Error -> _state.update { it.copy(isLoading = false, error = result.message) }
            }
        }
    }

    fun loadMore() {
        val current = _state.value
        // Skipped when paging is done, a full load is running or a page is already in flight, so
        // repeated scroll events cannot start duplicate requests.
        if (!current.hasMore || current.isLoading || moreJob?.isActive == true) return
        moreJob = viewModelScope.launch {
            _state.update { it.copy(isLoadingMore = true, error = null) }
            when (val result = partsRepository.listPartsWithStock(loadedSearch, nextSkip)) {
                is ApiResult.Success -> {
                    nextSkip += result.data.size
                    _state.update {
                        it.copy(hasMore = result.data.size >= PartsRepository.PARTS_PAGE, isLoadingMore = false)
                    }
                    val items = _state.value.items + result.data.map { dto -> dto.toPartWithStock() }
                    // Rows are deduplicated by part id, keeping the first copy, in case
                    // consecutive pages overlap.
                    showItems(items.distinctBy { it.part.id })
                }
                is ApiResult.Error -> _state.update {
                    it.copy(error = result.message, isLoadingMore = false)
                }
            }
        }
    }

    fun refreshOnResume() {
        // Reloads only while the list holds at most one page, so returning to the screen does not
        // discard rows added by loadMore.
        if (_state.value.items.size <= PartsRepository.PARTS_PAGE) {
            load()
        }
    }

    private fun showItems(items: List<PartWithStock>) {
        // Low stock counts only rows that still have quantity, so a row at zero is counted as
        // missing and never in both totals.
        val lowStock = items.count { it.isLowStock && it.quantity > 0 }
        val outOfStock = items.count { it.quantity == 0 }
        _state.update {
            it.copy(
                items         = items,
                lowStockCount = lowStock,
                outOfStockCount = outOfStock,
            )
        }
        applyFilters()
    }

    // ─── Редактирование ─────────────────────────────────────────────────────

    fun openEdit(item: PartWithStock) {
        // Only admins may edit. For other roles the call does nothing.
        if (!_state.value.isAdmin) return
        _state.update { it.copy(editingPart = item.part, editError = null) }
    }

    fun closeEdit() {
        // The dialog cannot close while its save is running, so a failure still has an open dialog
        // to show editError in.
        if (saveJob?.isActive == true) return
        _state.update { it.copy(editingPart = null, editError = null) }
    }

    fun saveEdit(changes: PartUpdateRequest) {
        val part = _state.value.editingPart ?: return
        if (saveJob?.isActive == true) return
        // isSaving is set before the launch, so the form is marked busy at once.
        _state.update { it.copy(isSaving = true, editError = null) }
        saveJob = viewModelScope.launch {
            when (val result = partsRepository.updatePart(
                partId = part.id,
                name = changes.name,
                article = changes.article,
                price = changes.price,
                minQuantity = changes.minQuantity,
            )) {
                is ApiResult.Success -> {
                    // Re-read the stock balance so the row shows the server's quantity and
                    // low-stock flag; the old values are kept if that request fails.
                    val fresh = (partsRepository.getStock(part.id) as? ApiResult.Success)?.data
                    // Only the edited row is replaced. showItems then recomputes the counters and
                    // the filtered list without a full reload.
                    val updated = _state.value.items.map {
                        if (it.part.id == part.id) it.copy(
                            part = result.data,
                            quantity = fresh?.quantity ?: it.quantity,
                            isLowStock = fresh?.isLowStock ?: it.isLowStock,
                        ) else it
                    }
                    showItems(updated)
                    // Closing the dialog here, after showItems, means the updated row is already
                    // visible when the dialog disappears.
                    _state.update { it.copy(isSaving = false, editingPart = null, message = "✅ Изменения сохранены") }
                }
                is ApiResult.Error -> _state.update { it.copy(isSaving = false, editError = result.message) }
            }
        }
    }

    /**
     * Recompute the visible list. Up to 2000 items are filtered inline; larger lists are
     * filtered on [Dispatchers.Default].
     */
    private fun applyFilters() {
        filterJob?.cancel()
        val state = _state.value
        // Lists of up to 2000 rows are filtered synchronously on the calling thread. Above that,
        // the snapshot taken here is filtered on Default and written back when done.
        if (state.items.size <= SYNC_FILTER_LIMIT) {
            _state.update {
                it.copy(filteredItems = filterStock(it.items, it.search, it.filter, it.sort))
            }
            return
        }
        filterJob = viewModelScope.launch {
            val filtered = withContext(Dispatchers.Default) {
                filterStock(state.items, state.search, state.filter, state.sort)
            }
            _state.update { it.copy(filteredItems = filtered) }
        }
    }

    fun exportStock(exportType: String, days: Int = 30) {
        // Only admin and manager roles may export, through canExport set in init.
        if (!_state.value.canExport) return
        if (_state.value.isExporting) return
        viewModelScope.launch {
            _state.update { it.copy(isExporting = true, error = null) }

            val result = withContext(Dispatchers.IO) {
                partsRepository.exportStock(exportType, days)
            }

            when (result) {
                is ApiResult.Success -> {
                    val filename = buildFilename(exportType)
                    // A null from saveToDownloads is reported through message as a failed save,
                    // not through error.
                    val saved = FileDownloader.saveToDownloads(context, filename, result.data)
                    _state.update {
                        it.copy(
                            isExporting = false,
                            message = if (saved != null) "Файл сохранён в «Загрузки/$filename»"
                                      else "Не удалось сохранить файл",
                        )
                    }
                }
                is ApiResult.Error -> {
                    Log.e("StockExport", "UI error: ${result.message}")
                    _state.update {
                        it.copy(
                            isExporting = false,
                            error = result.message,
                        )
                    }
                }
            }
        }
    }

    private fun buildFilename(exportType: String): String {
        // Produces names shaped like stock_<type>_yyyy-MM-dd_HH-mm.xlsx. Locale.US keeps the
        // digits in Latin form whatever the device locale.
        val ts = SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.US).format(Date())
        return "stock_${exportType}_$ts.xlsx"
    }

    // ─── Диалоги ────────────────────────────────────────────────────────────

    fun openCreate() { _state.update { it.copy(showCreate = true) } }
    fun closeCreate() { _state.update { it.copy(showCreate = false) } }

    /**
     * Income, inventory and write-off share selectedPart, and each matching close function clears
     * it.
     */
    fun openIncome(part: PartWithStock) {
        _state.update { it.copy(showIncome = true, selectedPart = part) }
    }
    fun closeIncome() { _state.update { it.copy(showIncome = false, selectedPart = null) } }

    fun openInventory(part: PartWithStock) {
        _state.update { it.copy(showInventory = true, selectedPart = part) }
    }
    fun closeInventory() { _state.update { it.copy(showInventory = false, selectedPart = null) } }

    fun openManualWriteOff(part: PartWithStock) {
        _state.update { it.copy(showWriteOff = true, selectedPart = part) }
    }
    fun closeManualWriteOff() { _state.update { it.copy(showWriteOff = false, selectedPart = null) } }

    private fun submit(block: suspend () -> Unit) {
        // A call made while another write is active is dropped without any feedback.
        if (saveJob?.isActive == true) return
        saveJob = viewModelScope.launch { block() }
    }

    // ─── Создание ───────────────────────────────────────────────────────────

    fun createPart(
        name: String, article: String?,
        price: Double, minQuantity: Int, initialQuantity: Int,
    ) {
        submit {
            // Both outcomes close the create dialog. Success reloads so the new part appears as
            // the server returns it.
            when (val r = partsRepository.createPart(name, article, price, minQuantity, initialQuantity)) {
                is ApiResult.Success -> {
                    _state.update { it.copy(showCreate = false, message = "✅ Запчасть создана") }
                    load()
                }
                is ApiResult.Error -> _state.update {
                    // A 500 code gets a fixed explanatory text instead of the server's message.
                    // Other codes pass r.message through.
                    it.copy(
                        showCreate = false,
                        error = if (r.code == 500) {
                            "Сервер не смог добавить позицию (ошибка 500). Это известная неисправность API, нужно исправление сервера"
                        } else {
                            r.message
                        },
                    )
                }
            }
        }
    }

    // ─── Операции ───────────────────────────────────────────────────────────

    fun income(quantity: Int, price: Double, comment: String?) {
        // The part id is captured before submit, so later changes to selectedPart do not change
        // which part is booked. With no selection, nothing is sent.
        val partId = _state.value.selectedPart?.part?.id ?: return
        submit {
            when (val r = partsRepository.income(partId, quantity, price, comment)) {
                is ApiResult.Success -> {
                    _state.update { it.copy(showIncome = false, selectedPart = null, message = "✅ Приход оформлен") }
                    load()
                }
                is ApiResult.Error -> _state.update {
                    // Failure also closes the dialog and clears the selection, so a retry means
                    // reopening it from the row.
                    it.copy(showIncome = false, selectedPart = null, error = r.message)
                }
            }
        }
    }

    fun inventory(actualQuantity: Int, reason: String) {
        // Same flow as income: the id is captured first, and success closes the dialog and
        // reloads, since the recorded actual quantity changes stock levels.
        val partId = _state.value.selectedPart?.part?.id ?: return
        submit {
            when (val r = partsRepository.inventory(partId, actualQuantity, reason)) {
                is ApiResult.Success -> {
                    _state.update { it.copy(showInventory = false, selectedPart = null, message = "✅ Инвентаризация проведена") }
                    load()
                }
                is ApiResult.Error -> _state.update {
                    it.copy(showInventory = false, selectedPart = null, error = r.message)
                }
            }
        }
    }

    fun manualWriteOff(quantity: Int, reason: String) {
        // Same flow as income. The reload after success refreshes the quantity and the low-stock
        // counters.
        val partId = _state.value.selectedPart?.part?.id ?: return
        submit {
            when (val r = partsRepository.writeOffManual(partId, quantity, reason)) {
                is ApiResult.Success -> {
                    _state.update { it.copy(showWriteOff = false, selectedPart = null, message = "✅ Списано") }
                    load()
                }
                is ApiResult.Error -> _state.update {
                    it.copy(showWriteOff = false, selectedPart = null, error = r.message)
                }
            }
        }
    }
}
