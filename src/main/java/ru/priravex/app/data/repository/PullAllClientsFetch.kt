/*
 * Turns the repository's client listing into a callable suspend function that takes no arguments.
 */
package ru.priravex.app.data.repository

import ru.priravex.app.data.api.ApiResponse
import ru.priravex.app.data.model.ClientDto

internal class PullAllClientsFetch(private val repository: SyncRepository) : suspend () -> ApiResponse<List<ClientDto>> {
    /**
     * Sends limit 500 and returns the response as-is.
     */
    override suspend operator fun invoke(): ApiResponse<List<ClientDto>> =
        repository.clientsApi.listClients(limit = 500)
}
