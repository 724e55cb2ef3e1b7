/*
 * Fetches clients from the clients API in one suspend call, passing limit 500.
 */
package ru.priravex.app.data.repository

import ru.priravex.app.data.api.ApiResponse
import ru.priravex.app.data.api.ClientsApi
import ru.priravex.app.data.model.ClientDto

private class PullClientsRequest(
    private val clientsApi: ClientsApi,
) {
    /**
     * Returns the API response as is.
     */
    suspend operator fun invoke(): ApiResponse<List<ClientDto>> =
        clientsApi.listClients(limit = 500)
}
