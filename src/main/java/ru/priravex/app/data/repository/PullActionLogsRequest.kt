/*
 * Fetches detailed action log entries through getMyActions in one suspend call, passing only limit
 * 200 by name.
 */
package ru.priravex.app.data.repository

import ru.priravex.app.data.api.ActionLogApi
import ru.priravex.app.data.api.ApiResponse
import ru.priravex.app.data.model.ActionLogDetailedDto

private class PullActionLogsRequest(
    private val actionLogApi: ActionLogApi,
) {
    /**
     * Returns the response to the caller unwrapped.
     */
    suspend operator fun invoke(): ApiResponse<List<ActionLogDetailedDto>> =
        actionLogApi.getMyActions(
            limit = 200,
        )
}
