package ru.priravex.app.data.paging

/**
 * Состояние пагинированного стрима для UI.
 */
data class PagedState<T>(
    val items: List<T> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val error: String? = null,
    val hasMore: Boolean = false,
    val fromCache: Boolean = false,
    val loadedOnce: Boolean = false,
)
