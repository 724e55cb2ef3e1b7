/*
 * Declares the Retrofit endpoints for the action journal: the signed-in user's own feed and the
 * whole organisation's log with its filters. Each call is a suspend function whose reply is
 * wrapped in ApiResponse. OrgScopeInterceptor.isOrganizationWide matches only the exact path
 * action-log, so the personal feed under action-log/my passes for every role.
 */
package ru.priravex.app.data.api

import retrofit2.http.GET
import retrofit2.http.Query

import ru.priravex.app.data.model.ActionLogDetailedDto

interface ActionLogApi {

    /** Dates are ISO strings; a null filter is left out of the query string. */
    @GET("action-log/my")
    suspend fun getMyActions(
        @Query("action_type") actionType: String? = null,
        @Query("date_from") dateFrom: String? = null,
        @Query("date_to") dateTo: String? = null,
        @Query("limit") limit: Int? = null,
    ): ApiResponse<List<ActionLogDetailedDto>>

    /** skip and limit page the log, newest first. */
    @GET("action-log")
    suspend fun getAllActions(
        @Query("user_id") userId: String? = null,
        @Query("order_id") orderId: String? = null,
        @Query("action_type") actionType: String? = null,
        @Query("date_from") dateFrom: String? = null,
        @Query("date_to") dateTo: String? = null,
        @Query("skip") skip: Int = 0,
        @Query("limit") limit: Int = 200,
    ): ApiResponse<List<ActionLogDetailedDto>>

    /** The own feed, unfiltered, for the offline cache. */
    @GET("action-log/my")
    suspend fun getActionLog(@Query("limit") limit: Int = 200): ApiResponse<List<ActionLogDetailedDto>>
}
