/*
 * Pager loads a list page by page into a single state flow that callers read through state.
 * refresh fetches from offset zero and replaces the list. loadMore fetches from nextSkip and
 * appends. replace swaps one row in place. The fields nextSkip and job are shared between the
 * three. refresh cancels whatever job is running, so a late answer from an older request cannot
 * overwrite newer data.
 */
package ru.priravex.app.data.paging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.priravex.app.data.api.ApiResult

/**
 * Движок постраничной подгрузки: первая страница, дозагрузка «ещё» со смещением по числу
 * элементов, которое вернул сервер, дедупликация по [keyOf], отмена устаревшего запроса при перечитке.
 */
class Pager<T>(
    private val scope: CoroutineScope,
    private val keyOf: (T) -> Any,
    private val fetch: suspend (skip: Int) -> ApiResult<Page<T>>,
) {
    private val _state = MutableStateFlow(PagedState<T>())
    val state = _state.asStateFlow()
    /**
     * Offset for the next loadMore, taken from the server's count rather than the deduplicated
     * list size. Example: a first page with serverCount 20 sets it to 20, and a next page of 20
     * raises it to 40, even if distinctBy dropped some rows.
     */
    private var nextSkip = 0
    private var job: Job? = null

    /** Первая (или полная перечитка) страница. [clear] = true — сбросить список и показать лоадер. */
    fun refresh(clear: Boolean = false) {
        job?.cancel()
        _state.update {
            // With clear the whole state resets to an empty loading state. Otherwise the current
            // items stay on screen and only the flags and error change.
            if (clear) PagedState(isLoading = true)
            else it.copy(isLoading = true, isLoadingMore = false, error = null)
        }
        job = scope.launch {
            when (val r = fetch(0)) {
                is ApiResult.Success -> {
                    nextSkip = r.data.serverCount
                    // A whole new state is built, so isLoadingMore and any old error are reset
                    // too.
                    _state.value = PagedState(
                        items = r.data.items.distinctBy(keyOf),
                        hasMore = r.data.hasMore,
                        fromCache = r.data.fromCache,
                        loadedOnce = true,
                    )
                }
                is ApiResult.Error -> _state.update { it.copy(isLoading = false, error = r.message) }
            }
        }
    }

    /** Дозагрузка следующей страницы. */
    fun loadMore() {
        val s = _state.value
        // loadMore does not cancel job, so this guard is what prevents overlap with a refresh, a
        // second loadMore, or a request past the last page.
        if (s.isLoading || s.isLoadingMore || !s.hasMore) return
        job = scope.launch {
            _state.update { it.copy(isLoadingMore = true, error = null) }
            when (val r = fetch(nextSkip)) {
                is ApiResult.Success -> {
                    nextSkip += r.data.serverCount
                    _state.update {
                        it.copy(
                            items = (it.items + r.data.items).distinctBy(keyOf),
                            isLoadingMore = false,
                            hasMore = r.data.hasMore,
                        )
                    }
                }
                is ApiResult.Error -> _state.update { it.copy(isLoadingMore = false, error = r.message) }
            }
        }
    }

    /** Подменить ОДНУ строку на месте (по совпадению ключа [keyOf]). */
    fun replace(item: T) {
        val k = keyOf(item)
        // Every row with a matching key is replaced. If none match, the list stays the same.
        _state.update { s -> s.copy(items = s.items.map { if (keyOf(it) == k) item else it }) }
    }
}
