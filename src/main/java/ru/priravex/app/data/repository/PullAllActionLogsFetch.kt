/*
 * Packages the repository's action-log request as a no-argument suspend function value.
 */
package ru.priravex.app.data.repository

import ru.priravex.app.data.api.ApiResponse
import ru.priravex.app.data.model.ActionLogDetailedDto

internal class PullAllActionLogsFetch(private val repository: SyncRepository) :
    suspend () -> ApiResponse<List<ActionLogDetailedDto>> {
    /**
     * Returns the ApiResponse as received, with no retry or mapping.
     */
    override suspend operator fun invoke(): ApiResponse<List<ActionLogDetailedDto>> =
        repository.actionLogApi.getMyActions(limit = 200)
}
