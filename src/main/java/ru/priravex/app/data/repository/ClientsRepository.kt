/*
 * Serves the client directory over ClientsApi, wrapping every call in safeApiCall so that failures
 * come back as ApiResult.Error. Reads run inside syncRepository.accountScoped. A successful
 * unfiltered list refreshes the cached clients, and errors approved by allowsCacheFallback are
 * answered from that cache. Writes go straight to the API and leave the cache untouched.
 */
package ru.priravex.app.data.repository

import javax.inject.Inject
import javax.inject.Singleton
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.api.allowsCacheFallback
import ru.priravex.app.data.api.ClientsApi
import ru.priravex.app.data.api.safeApiCall
import ru.priravex.app.data.model.ClientCreateRequest
import ru.priravex.app.data.model.ClientDto
import ru.priravex.app.data.model.ClientUpdateRequest

/** Справочник клиентов. */
@Singleton
class ClientsRepository @Inject constructor(
    private val clientsApi: ClientsApi,
    private val syncRepository: SyncRepository,
) {
    suspend fun listClients(search: String? = null, includeArchived: Boolean = false): ApiResult<List<ClientDto>> =
        syncRepository.accountScoped {
            // Blank or whitespace-only search text is sent as null, so the server never gets an
            // empty filter.
            val result = safeApiCall { clientsApi.listClients(search?.takeIf { it.isNotBlank() }, includeArchived) }
            when (result) {
                is ApiResult.Success -> {
                    val list = result.data
                    // Кэшируем только полный, нефильтрованный набор.
                    if (search.isNullOrBlank() && !includeArchived) {
                        // This call overwrites the cache with the exact server response, so the
                        // fallback below always reflects the last successful unfiltered list.
                        runCatchingCache { syncRepository.cacheClients(list) }
                    }
                    result
                }
                // При ошибке, допускающей фолбэк (allowsCacheFallback), отдаём отфильтрованный кэш.
                is ApiResult.Error -> if (result.allowsCacheFallback()) {
                    // Applies the server filters locally: with includeArchived false, inactive
                    // clients are dropped; search "ива" keeps a client whose fullName or phone
                    // contains it, ignoring case.
                    val cached = runCatchingCache { syncRepository.getCachedClients() }
                        .orEmpty()
                        // архивные — только при includeArchived
                        .filter { includeArchived || it.isActive }
                        .filter { c ->
                            search.isNullOrBlank() ||
                                c.fullName.contains(search, ignoreCase = true) ||
                                c.phone.contains(search, ignoreCase = true)
                        }
                    // An empty filtered cache returns the original error rather than an empty
                    // success, so a cache miss is not mistaken for no clients.
                    if (cached.isNotEmpty()) ApiResult.Success(cached) else result
                } else result
            }
        }

    suspend fun getClient(clientId: String): ApiResult<ClientDto> =
        syncRepository.accountScoped {
            val result = safeApiCall { clientsApi.getClient(clientId) }
            // Деталь — из кэша списка при ошибке (тот же контракт allowsCacheFallback).
            if (result is ApiResult.Error && result.allowsCacheFallback()) {
                // Falls back only for clients that were present in the last cached unfiltered
                // list.
                val cached = runCatchingCache { syncRepository.getCachedClients() }
                    ?.firstOrNull { it.id == clientId }
                if (cached != null) ApiResult.Success(cached) else result
            } else result
        }

    /**
     * The new client reaches the cache only on the next unfiltered listClients success.
     */
    suspend fun createClient(fullName: String, phone: String): ApiResult<ClientDto> =
        safeApiCall { clientsApi.createClient(ClientCreateRequest(fullName, phone)) }

    suspend fun updateClient(
        clientId: String, fullName: String? = null, phone: String? = null, isActive: Boolean? = null,
    ): ApiResult<ClientDto> = safeApiCall {
        // Arguments left null are passed as null in ClientUpdateRequest.
        clientsApi.updateClient(clientId, ClientUpdateRequest(fullName = fullName, phone = phone, isActive = isActive))
    }

    /**
     * The cache is not updated here, so a fallback read may show the old isActive until the list
     * is refreshed.
     */
    suspend fun archiveClient(clientId: String): ApiResult<ClientDto> =
        safeApiCall { clientsApi.archiveClient(clientId) }

    suspend fun restoreClient(clientId: String): ApiResult<ClientDto> =
        safeApiCall { clientsApi.restoreClient(clientId) }
}
