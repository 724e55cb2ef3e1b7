/*
 * Wraps the car endpoints of CarsApi in suspend calls that return ApiResult, with an offline
 * fallback for reads. Listing and fetching run inside syncRepository.accountScoped. A successful
 * per-client list is written to the sync cache, and an error that allowsCacheFallback is answered
 * from that cache when it holds matching cars. Creating, updating, archiving and restoring go
 * straight through safeApiCall and never read or write the cache.
 */
package ru.priravex.app.data.repository

import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import javax.inject.Inject
import javax.inject.Singleton
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.api.CarsApi
import ru.priravex.app.data.api.allowsCacheFallback
import ru.priravex.app.data.api.safeApiCall
import ru.priravex.app.data.model.CarCreateRequest
import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.CarUpdateRequest

@Singleton
class CarsRepository @Inject constructor(
    private val carsApi: CarsApi,
    private val syncRepository: SyncRepository,
) {
    suspend fun listCars(
        clientId: String? = null,
        search: String? = null,
        includeArchived: Boolean = false,
    ): ApiResult<List<CarDto>> =
        syncRepository.accountScoped {
            val result = safeApiCall {
                carsApi.listCars(
                    clientId = clientId,
                    search = search?.takeIf { it.isNotBlank() },
                    includeArchived = includeArchived,
                )
            }
            when (result) {
                is ApiResult.Success -> {
                    // Only lists for one client without archived cars are cached; lists across all
                    // clients or with archived cars leave the cache as it was.
                    if (clientId != null && !includeArchived) {
                        runCatchingCache {
                            syncRepository.cacheCarsForClient(clientId, result.data)
                        }
                    }
                    result
                }
                is ApiResult.Error -> {
                    // Without a clientId there is no key to look up cached cars, so the error is
                    // returned unchanged, as it is for errors that do not allow fallback.
                    if (clientId == null || !result.allowsCacheFallback()) {
                        return@accountScoped result
                    }
                    val cached = runCatchingCache {
                        syncRepository.getCachedCarsForClient(clientId)
                    }.orEmpty().filter { includeArchived || it.isActive }
                    // An empty cached list keeps the original error rather than reporting an empty
                    // success.
                    if (cached.isNotEmpty()) ApiResult.Success(cached) else result
                }
            }
        }

    suspend fun getCar(carId: String): ApiResult<CarDto> =
        syncRepository.accountScoped {
            val result = safeApiCall { carsApi.getCar(carId) }
            // Successes and errors that do not allow fallback return as they are; only
            // fallback-eligible errors look up the single cached car.
            if (result !is ApiResult.Error || !result.allowsCacheFallback()) {
                return@accountScoped result
            }
            val cached = runCatchingCache { syncRepository.getCachedCar(carId) }
            if (cached != null) ApiResult.Success(cached) else result
        }

    suspend fun createCar(
        clientId: String,
        carNumber: String,
        carModel: String,
        vin: String?,
        brandId: Int? = null,
        modelId: Int? = null,
    ): ApiResult<CarDto> =
        safeApiCall {
            carsApi.createCar(
                CarCreateRequest(
                    clientId = clientId,
                    carNumber = carNumber,
                    carModel = carModel,
                    vin = vin?.takeIf { it.isNotBlank() },
                    brandId = brandId,
                    modelId = modelId,
                ),
            )
        }

    /**
     * Чтобы явно сбросить VIN, передай [clearVin]=true (в запрос уйдёт null).
     * Иначе VIN передаётся только когда [vin] не null.
     */
    suspend fun updateCar(
        carId: String,
        carNumber: String? = null,
        carModel: String? = null,
        vin: String? = null,
        clearVin: Boolean = false,
        isActive: Boolean? = null,
    ): ApiResult<CarDto> =
        safeApiCall {
            val vinElement = when {
                // clearVin is checked first, so clearVin=true with vin="X" still sends JSON null.
                clearVin -> JsonNull.INSTANCE
                vin != null -> JsonPrimitive(vin)
                else -> null
            }
            carsApi.updateCar(
                id = carId,
                request = CarUpdateRequest(
                    carNumber = carNumber,
                    carModel = carModel,
                    vin = vinElement,
                    isActive = isActive,
                ),
            )
        }

    /**
     * Archive and restore leave the sync cache untouched, unlike listCars.
     */
    suspend fun archiveCar(carId: String): ApiResult<CarDto> =
        safeApiCall { carsApi.archiveCar(carId) }

    suspend fun restoreCar(carId: String): ApiResult<CarDto> =
        safeApiCall { carsApi.restoreCar(carId) }
}
