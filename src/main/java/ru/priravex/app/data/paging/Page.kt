/*
 * Carries one loaded page of items, with the server count, a next-page flag and whether it came
 * from cache.
 */
package ru.priravex.app.data.paging

data class Page<T>(
    val items: List<T>,
    /** Сколько элементов пришло с сервера. */
    val serverCount: Int,
    /** true если есть следующая страница. */
    val hasMore: Boolean,
    /** true если страница пришла из кеша. */
    val fromCache: Boolean = false,
)
