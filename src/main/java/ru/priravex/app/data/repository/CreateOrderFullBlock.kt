/*
 * Creates an order from the chosen client, car, master and costs, either on the server or as a
 * local order queued for sync. One request is built, and then a server capability picks the path.
 * With idempotent creation supported, the request and a prebuilt local order go to the
 * repository's idempotent routine. Otherwise the request is sent directly and a success is cached.
 * A network failure instead stores a local order with a sync operation and schedules a one-time
 * sync, so the caller still gets success.
 */
package ru.priravex.app.data.repository

import java.util.UUID

import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.api.safeApiCall
import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.CarInlineDto
import ru.priravex.app.data.model.ClientInlineDto
import ru.priravex.app.data.model.OrderDto
import ru.priravex.app.data.model.OrderFullCreateRequest
import ru.priravex.app.data.model.UserDto

internal class CreateOrderFullBlock(
    private val clientId: String?,
    private val clientInline: ClientInlineDto?,
    private val carId: String?,
    private val carInline: CarInlineDto?,
    private val clientNotes: String,
    private val masterId: String?,
    private val postId: String?,
    private val workCost: Double,
    private val masterPercent: Double,
    private val repository: OrdersRepository,
    private val carFull: CarDto?,
    private val masterFull: UserDto?
) {
    suspend operator fun invoke(): ApiResult<OrderDto> {
        val request = OrderFullCreateRequest(
            clientId = clientId,
            client = clientInline,
            carId = carId,
            car = carInline,
            clientNotes = clientNotes,
            masterId = masterId,
            postId = postId,
            workCost = workCost,
            masterPercent = masterPercent
        )

        // The id is "local_" followed by a random UUID. It becomes the local order's id on either
        // path, and on the fallback path the sync payload is keyed by it.
        val generatedOperationId = "local_${UUID.randomUUID()}"
        if (repository.serverCapabilities.idempotentOrderCreate) {
            val localOrder = localOrder(
            localId = generatedOperationId,
            clientNotes = clientNotes,
            workCost = workCost,
            masterPercent = masterPercent,
            repository = repository,
            carFull = carFull,
            carId = carId,
            carInline = carInline,
            masterFull = masterFull
            )
            return repository.createIdempotent(request, localOrder)
        }

        // Any ApiResult variant other than Success or Error falls to the else branch and is
        // returned unchanged.
        return when (val result = safeApiCall { CreateOrderFullCall(repository, request).invoke() }) {
            is ru.priravex.app.data.api.ApiResult.Success -> {
                repository.syncRepository.cacheOrder(result.data)
                result
            }
            is ApiResult.Error -> {
                // Only network errors fall back to local storage; every other error goes straight
                // back to the caller.
                if (!result.isNetworkError) return result
                val localOrder = localOrder(
                localId = generatedOperationId,
                clientNotes = clientNotes,
                workCost = workCost,
                masterPercent = masterPercent,
                repository = repository,
                carFull = carFull,
                carId = carId,
                carInline = carInline,
                masterFull = masterFull
                )
                // The operation is saved together with the local order before the one-time sync is
                // scheduled, so the stored work exists before any sync runs.
                val operation = repository.syncPayload(request, localOrder.id)
                repository.syncRepository.saveLocalOrderWithOperation(localOrder, operation)
                repository.syncScheduler.scheduleOneTime()
                ApiResult.Success(localOrder)
            }
            else -> result
        }
    }

    // Builds an order that exists only on the device until it is synced
    private suspend fun localOrder(
        localId: String,
        clientNotes: String,
        workCost: Double,
        masterPercent: Double,
        repository: OrdersRepository,
        carFull: CarDto?,
        carId: String?,
        carInline: CarInlineDto?,
        masterFull: UserDto?
    ): OrderDto {
        // The creation time is the current moment, formatted by the repository as an ISO UTC
        // string.
        val createdAt = repository.formatIsoUtc(System.currentTimeMillis())
        // Without the full car it is resolved from the local data
        val car = carFull ?: repository.resolveLocalCar(carId, carInline)
        val master = masterFull?.toShort()
        // The arguments are positional, so a change in OrderDto's parameter order would shift
        // these values. The order starts with 0L, "NEW" and "NOT_STARTED", an empty list, and
        // isPending set to true.
        return OrderDto(
            localId, 0L, "NEW", "NOT_STARTED", clientNotes, workCost, masterPercent, null, createdAt,
            null, null, null, car, master, null, emptyList(), isPending = true
        )
    }

}
