/*
 * Loads one order, handling ids of orders created offline. It fetches the order from the server,
 * caches the result and falls back to the cache when the network fails.
 */
package ru.priravex.app.data.repository

import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.api.safeApiCall
import ru.priravex.app.data.model.OrderDto

internal suspend fun OrdersRepository.loadOrder(orderId: String): ApiResult<OrderDto> {
    // Локальный заказ: отдаём из кэша, иначе ищем его серверный id
    val realId = if (orderId.startsWith("local_")) {
        // A local order still in the cache is returned straight from it, without merging pending
        // actions.
        syncRepository.getCachedOrder(orderId)?.let { return ApiResult.Success(it) }
        // Otherwise the local id must map to a server id; with neither a cache entry nor a mapping
        // the result is a 404.
        syncRepository.serverIdFor(orderId)
            ?: return ApiResult.Error(404, "Заказ отправлен на сервер. Откройте его из списка заказов")
    } else {
        orderId
    }
    return when (val local = safeApiCall { ordersApi.getOrder(realId) }) {
        is ApiResult.Success -> {
            val dto = local.data
            syncRepository.cacheOrder(dto)
            ApiResult.Success(syncRepository.withPendingActions(dto))
        }
        is ApiResult.Error -> if (local.isNetworkError) {
            // Only network failures fall back to the cache, keyed by the resolved server id;
            // server refusals pass through unchanged.
            val cached = syncRepository.getCachedOrder(realId) ?: return local
            ApiResult.Success(syncRepository.withPendingActions(cached))
        } else {
            local
        }
    }
}
