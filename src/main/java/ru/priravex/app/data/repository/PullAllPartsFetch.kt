/*
 * Wraps the parts listing in the same way: invoking it fetches the parts list with limit 500 and
 * returns the ApiResponse directly.
 */
package ru.priravex.app.data.repository

import ru.priravex.app.data.api.ApiResponse
import ru.priravex.app.data.model.PartDto

internal class PullAllPartsFetch(private val repository: SyncRepository) : suspend () -> ApiResponse<List<PartDto>> {
    override suspend operator fun invoke(): ApiResponse<List<PartDto>> =
        repository.partsApi.listParts(limit = 500)
}
