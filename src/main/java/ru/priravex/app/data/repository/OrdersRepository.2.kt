package ru.priravex.app.data.repository

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.api.OrdersApi
import ru.priravex.app.data.api.safeApiCall
import ru.priravex.app.data.model.CarBrandDto
import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.CarInlineDto
import ru.priravex.app.data.model.CarModelDto
import ru.priravex.app.data.model.ClientDto
import ru.priravex.app.data.model.ClientInlineDto
import ru.priravex.app.data.model.CreateBrandRequest
import ru.priravex.app.data.model.CreateModelRequest
import ru.priravex.app.data.model.OrderActionRequest
import ru.priravex.app.data.model.OrderActionResponse
import ru.priravex.app.data.model.OrderDto
import ru.priravex.app.data.model.OrderFullCreateRequest
import ru.priravex.app.data.model.OrderShortDto
import ru.priravex.app.data.model.PostDto
import ru.priravex.app.data.model.UserDto
import ru.priravex.app.data.storage.DeviceIdProvider
import ru.priravex.app.data.storage.TokenStorage
import ru.priravex.app.worker.SyncScheduler

@Singleton
class OrdersRepository @Inject constructor(
    private val ordersApi: OrdersApi,
    private val deviceIdProvider: DeviceIdProvider,
    private val tokenStorage: TokenStorage,
    private val syncRepository: SyncRepository,
    private val syncScheduler: SyncScheduler
) {
    suspend fun listOrders(status: String? = null, masterId: String? = null): ApiResult<List<OrderShortDto>> {
        val result = safeApiCall { ordersApi.listOrders(status, masterId) }
        when (result) {
            is ApiResult.Success -> {
                // Не кэшировать с фильтрами (не полный набор)
                if (status != null) return result
                // The user role picks the cache key, so masters and other roles keep separate
                // lists.
                val type = if (tokenStorage.getUserRole() == "master") "my_orders" else "all_orders"
                val localOrders = loadLocalOrdersAsShort()
                // Local orders are appended after the server orders.
                val merged = result.data + localOrders
                syncRepository.cacheOrderList(type, merged)
                return result
            }
            is ApiResult.Error -> {
                // Falls back to the unfiltered list cached by a successful call. The status filter
                // is applied here, but masterId is not.
                val type = if (tokenStorage.getUserRole() == "master") "my_orders" else "all_orders"
                val cached = syncRepository.getCachedOrderList(type)
                // An empty cache returns the original error, so a failed load is not shown as an
                // empty list.
                if (cached.isNotEmpty()) {
                    val filtered = if (status != null) cached.filter { it.status == status } else cached
                    return ApiResult.Success(filtered)
                }
                return result
            }
        }
    }

    suspend fun getOrder(orderId: String): ApiResult<OrderDto> {
        // Локальные заказы не запрашиваем на сервере
        if (orderId.startsWith("local_")) {
            val cached = syncRepository.getCachedOrder(orderId)
            return if (cached != null) ApiResult.Success(cached)
            else ApiResult.Error(404, "Локальный заказ не найден")
        }

        val result = safeApiCall { ordersApi.getOrder(orderId) }
        if (result is ApiResult.Success) {
            // Each successful fetch refreshes the cached copy that later errors fall back to.
            syncRepository.cacheOrder(result.data)
        } else if (result is ApiResult.Error) {
            // При ошибке → данные из кэша
            val cached = syncRepository.getCachedOrder(orderId)
            // Any error, including 404, is replaced by the cached copy when one exists.
            if (cached != null) return ApiResult.Success(cached)
        }
        return result
    }

    suspend fun processAction(
        orderId: String,
        operationId: String,
        actionType: String,
        comment: String? = null,
        partId: String? = null,
        quantity: Int? = null
    ): ApiResult<OrderActionResponse> {
        return safeApiCall {
            ordersApi.processAction(
                orderId,
                OrderActionRequest(
                    operationId = operationId,
                    actionType = actionType,
                    deviceId = deviceIdProvider.getDeviceId(),
                    comment = comment,
                    partId = partId,
                    quantity = quantity
                )
            )
        }
    }

    suspend fun getAvailablePosts(): ApiResult<List<PostDto>> {
        return safeApiCall { ordersApi.getAvailablePosts() }
    }

    suspend fun getAvailableMasters(): ApiResult<List<UserDto>> {
        return safeApiCall { ordersApi.getAvailableMasters() }
    }

    suspend fun getCarBrands(): ApiResult<List<CarBrandDto>> {
        return safeApiCall { ordersApi.getCarBrands() }
    }

    suspend fun getCarModels(brandId: Int): ApiResult<List<CarModelDto>> {
        return safeApiCall { ordersApi.getCarModels(brandId) }
    }

    suspend fun createCarBrand(name: String): ApiResult<CarBrandDto> {
        return safeApiCall { ordersApi.createCarBrand(CreateBrandRequest(name = name)) }
    }

    suspend fun createCarModel(brandId: Int, name: String): ApiResult<CarModelDto> {
        return safeApiCall { ordersApi.createCarModel(CreateModelRequest(name = name, brandId = brandId)) }
    }

    /**
     * Returns Success even when the server call fails, with a cached order marked isLocal,
     * orderNumber 0 and status "NEW".
     */
    suspend fun createOrderFull(
        clientId: String? = null,
        clientInline: ClientInlineDto? = null,
        clientFull: ClientDto? = null,
        carId: String? = null,
        carInline: CarInlineDto? = null,
        carFull: CarDto? = null,
        clientNotes: String,
        masterId: String? = null,
        masterFull: UserDto? = null,
        postId: String? = null,
        workCost: Double = 0.0,
        masterPercent: Double = 30.0
    ): ApiResult<OrderDto> {
        // 1. Пытаемся создать на сервере
        val serverResult = safeApiCall {
            ordersApi.createOrderFull(
                OrderFullCreateRequest(
                    clientId = clientId,
                    clientInline = clientInline,
                    carId = carId,
                    carInline = carInline,
                    clientNotes = clientNotes,
                    masterId = masterId,
                    postId = postId,
                    workCost = workCost,
                    masterPercent = masterPercent
                )
            )
        }
        if (serverResult is ApiResult.Success) {
            // Caching the server order lets getOrder answer from the cache if a later fetch fails.
            syncRepository.cacheOrder(serverResult.data)
            return serverResult
        }

        // 2. При ошибке сервера → сохраняем локально
        if (serverResult !is ApiResult.Error) return serverResult

        // The "local_" prefix is what getOrder checks to answer from the cache without calling the
        // server, and the queued operation carries the same id.
        val localId = "local_${UUID.randomUUID()}"
        val now = System.currentTimeMillis()

        // Сохраняем операцию в очередь синхронизации с local_order_id
        val requestMap = mutableMapOf<String, Any?>(
            "local_order_id" to localId,
            "client_notes" to clientNotes,
            "work_cost" to workCost,
            "master_percent" to masterPercent
        )
        if (clientId != null) requestMap["client_id"] = clientId
        // Only full_name and phone are taken from the inline client.
        if (clientInline != null) requestMap["client"] = mapOf("full_name" to clientInline.fullName, "phone" to clientInline.phone)
        if (carId != null) requestMap["car_id"] = carId
        if (carInline != null) requestMap["car"] = mapOf("car_number" to carInline.carNumber, "car_model" to carInline.carModel, "vin" to carInline.vin)
        if (masterId != null) requestMap["master_id"] = masterId
        if (postId != null) requestMap["post_id"] = postId
        // The operation is queued before the sync is scheduled, so the scheduled run can already
        // see it.
        syncRepository.saveOperation("create_order_full", requestMap, localId)

        // Кэшируем локальный заказ для показа в UI (без клиента-заглушки)
        val localOrder = OrderDto(
            id = localId,
            orderNumber = 0,
            status = "NEW",
            queueStatus = "NOT_STARTED",
            clientNotes = clientNotes,
            workCost = workCost,
            masterPercent = masterPercent,
            totalPartsCost = null,
            createdAt = formatIsoUtc(now),
            closedAt = null,
            clientVisibleAt = null,
            clientPhotos = null,
            car = carFull ?: resolveLocalCar(carId, carInline),
            master = masterFull?.let { toShort(it) },
            client = null,
            usedParts = emptyList(),
            isLocal = true
        )
        syncRepository.cacheLocalOrder(localOrder)
        syncScheduler.scheduleOneTime()

        return ApiResult.Success(localOrder)
    }

    private suspend fun loadLocalOrdersAsShort(): List<OrderShortDto> {
        return emptyList()
    }

    /**
     * Inline car data takes priority over carId. Without carId, the id falls back to "local_car".
     */
    private suspend fun resolveLocalCar(carId: String?, carInline: CarInlineDto?): CarDto {
        if (carInline != null) {
            // Создаём минимальное представление машины из введённых данных
            return CarDto(
                id = carId ?: "local_car",
                clientId = "local_client",
                carNumber = carInline.carNumber,
                carModel = carInline.carModel,
                vin = carInline.vin,
                isLocal = true,
                createdAt = formatIsoUtc(System.currentTimeMillis())
            )
        }
        // With neither inline data nor a known car, placeholder fields are used.
        return CarDto(
            id = carId ?: "unknown",
            clientId = "unknown",
            carNumber = "—",
            carModel = "—",
            vin = null,
            isLocal = true,
            createdAt = formatIsoUtc(System.currentTimeMillis())
        )
    }

    /**
     * Output has second precision with a literal Z and milliseconds dropped, for example 0 gives
     * "1970-01-01T00:00:00Z".
     */
    private fun formatIsoUtc(epochMillis: Long): String {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(Date(epochMillis))
    }
}
