/*
 * Counts the organisation's orders that match a predicate, page by page (ORDER_LIMIT a page, at
 * most ORDER_PAGES pages), each request under the dashboard's shared semaphore. The answer is null
 * when it can't be trusted: a page failed, came from the offline cache, or the pages ran out first.
 */
package ru.priravex.app.ui.dashboard

import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import ru.priravex.app.data.api.ApiResult

/**
 * [predicate] gets an order's created_at and completed_at ("" when it has none). [stop], asked
 * with the created_at of a page's last order, ends the paging early (the list runs newest first).
 */
internal suspend fun countMatching(
    limiter: Semaphore,
    model: DashboardViewModel,
    status: String?,
    predicate: (createdAt: String, completedAt: String) -> Boolean,
    stop: (createdAt: String) -> Boolean = RejectAll,
): Int? {
    var offset = 0
    var total = 0
    repeat(DashboardViewModel.ORDER_PAGES) {
        val result = limiter.withPermit {
            model.ordersRepository.listOrdersPage(status = status, offset = offset, limit = DashboardViewModel.ORDER_LIMIT)
        }
        // Any failed page makes the whole count unknown rather than partial.
        val page = (result as? ApiResult.Success)?.data ?: return null
        if (page.fromCache) return null
        // Items with local ids are skipped but still occupy server positions.
        val orders = page.items.filterNot { it.id.startsWith("local_") }
        total += orders.count { predicate(it.createdAt, it.completedAt.orEmpty()) }
        // The offset uses serverCount, not the filtered size, so the next page starts where the
        // server stopped.
        offset += page.serverCount
        // stop looks only at the page's last order. If both pages report hasMore and stop never
        // fires, the loop ends and the count returns null.
        if (!page.hasMore || orders.lastOrNull()?.createdAt?.let(stop) == true) return total
    }
    return null
}
