/*
 * ActionLogRepository serves action-log queries. getMyActions runs inside
 * syncRepository.accountScoped and falls back to cached actions when the call fails. getAllActions
 * is a plain paged call with no cache.
 */
package ru.priravex.app.data.repository

import javax.inject.Inject
import javax.inject.Singleton
import ru.priravex.app.data.api.ActionLogApi
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.api.safeApiCall
import ru.priravex.app.data.model.ActionLogDetailedDto

@Singleton
class ActionLogRepository @Inject constructor(
    private val actionLogApi: ActionLogApi,
    private val syncRepository: SyncRepository,
) {
    // Personal feed with offline cache; when served from cache, only dateFrom is applied client-side.
    suspend fun getMyActions(
        actionType: String? = null,
        dateFrom: String? = null,
        dateTo: String? = null,
    ): ApiResult<List<ActionLogDetailedDto>> =
        syncRepository.accountScoped {
            val res = safeApiCall { actionLogApi.getMyActions(actionType, dateFrom, dateTo) }
            when {
                res is ApiResult.Success -> {
                    // Only the unfiltered response is cached, so the cache always holds the full
                    // personal feed and never a filtered subset.
                    val noFilters = actionType == null && dateFrom == null && dateTo == null
                    if (noFilters) syncRepository.cacheActions(res.data)
                    res
                }
                else -> {
                    // An empty cache means the original error is returned unchanged.
                    val cached = syncRepository.getCachedActions()
                    if (cached.isNotEmpty()) {
                        // dateFrom is compared to createdAt as plain strings, that is,
                        // lexicographically.
                        ApiResult.Success(
                            cached.filter { dateFrom == null || it.createdAt >= dateFrom }
                        )
                    } else res
                }
            }
        }

    /**
     * Errors are wrapped by safeApiCall. Its List result can be passed to asPage(limit), which
     * reports hasMore when a full page of limit rows (200 by default) comes back.
     */
    suspend fun getAllActions(
        userId: String? = null,
        orderId: String? = null,
        actionType: String? = null,
        dateFrom: String? = null,
        dateTo: String? = null,
        skip: Int = 0,
        limit: Int = 200,
    ) = safeApiCall {
        actionLogApi.getAllActions(userId, orderId, actionType, dateFrom, dateTo, skip, limit)
    }

}
