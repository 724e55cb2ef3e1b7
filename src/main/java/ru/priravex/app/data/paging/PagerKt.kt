@file:JvmName("PagerKt")

package ru.priravex.app.data.paging

import ru.priravex.app.data.api.ApiResult

/**
 * Приводит «плоский» ответ API (List) к [Page]: серверный размер — размер самого списка,
 * «есть ещё» — если вернулась полная страница (не меньше [limit]).
 */
fun <T> ApiResult<List<T>>.asPage(limit: Int): ApiResult<Page<T>> = when (this) {
    is ApiResult.Success ->
        ApiResult.Success(Page(data, serverCount = data.size, hasMore = data.size >= limit))
    is ApiResult.Error -> this
}
