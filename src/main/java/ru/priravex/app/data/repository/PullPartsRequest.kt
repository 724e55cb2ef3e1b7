/*
 * Fetches parts from the parts API in one suspend call, passing limit 500.
 */
package ru.priravex.app.data.repository

import ru.priravex.app.data.api.ApiResponse
import ru.priravex.app.data.api.PartsApi
import ru.priravex.app.data.model.PartDto

private class PullPartsRequest(
    private val partsApi: PartsApi,
) {
    /**
     * Returns the response as is.
     */
    suspend operator fun invoke(): ApiResponse<List<PartDto>> =
        partsApi.listParts(limit = 500)
}
