/*
 * Orders against OrdersApi: the list (whole or page by page, with orders created offline and an
 * offline cache), one order, stage and part actions, the masters, posts and car catalogue the
 * create form needs, and creating an order. A create that cannot reach the server becomes a local
 * order (id "local_...") queued in the account's outbox, which SyncRepository pushes later; with a
 * server that dedupes creates, the order is queued as a draft first and the server call only
 * confirms or discards it. Helper classes beside this file (CreateOrderFullBlock, the *Call
 * classes, loadOrder, listOrdersResult) use the members marked internal.
 */
package ru.priravex.app.data.repository

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.api.allowsCacheFallback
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
import ru.priravex.app.data.paging.Page
import ru.priravex.app.data.storage.DeviceIdProvider
import ru.priravex.app.data.storage.ServerCapabilities
import ru.priravex.app.data.storage.TokenStorage
import ru.priravex.app.worker.SyncScheduler

@Singleton
class OrdersRepository @Inject constructor(
    internal val ordersApi: OrdersApi,
    private val deviceIdProvider: DeviceIdProvider,
    private val tokenStorage: TokenStorage,
    internal val syncRepository: SyncRepository,
    internal val syncScheduler: SyncScheduler,
    internal val serverCapabilities: ServerCapabilities,
) {
    suspend fun listOrders(status: String? = null, masterId: String? = null): ApiResult<List<OrderShortDto>> {
        val result = safeApiCall { ordersApi.listOrders(status, masterId) }
        when (result) {
            is ApiResult.Success -> {
                // Не кэшировать с фильтрами (не полный набор)
                if (status != null || masterId != null) return result
                // The user role picks the cache key, so masters and other roles keep separate
                // lists.
                val cacheKey = if (tokenStorage.getUserRole() == "master") "my_orders" else "all_orders"
                val localOrders = loadLocalOrdersAsShort()
                // Local orders are appended after the server orders.
                val merged = result.data + localOrders
                syncRepository.cacheOrderList(cacheKey, merged)
                return result
            }
            is ApiResult.Error -> {
                // Falls back to the unfiltered list cached by a successful call. The status filter
                // is applied here, but masterId is not.
                val cacheKey = if (tokenStorage.getUserRole() == "master") "my_orders" else "all_orders"
                val cached = syncRepository.getCachedOrderList(cacheKey)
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

    /**
     * One page of orders (newest first) for the list screen, the dashboard counters and the car
     * and client cards. The first unfiltered page also carries the orders created offline, first,
     * and refreshes the cached list. When the server cannot answer, the first page comes from
     * that cache and the local orders, filtered like the request and marked fromCache.
     * serverCount counts only the server's orders, so the next offset continues where the server
     * stopped.
     */
    suspend fun listOrdersPage(
        status: String? = null,
        masterId: String? = null,
        carId: String? = null,
        offset: Int = 0,
        limit: Int = PAGE_SIZE,
    ): ApiResult<Page<OrderShortDto>> = syncRepository.accountScoped {
        val firstFull = offset == 0 && status == null && masterId == null && carId == null
        val cacheKey = if (tokenStorage.getUserRole() == "master") "my_orders" else "all_orders"
        when (val result = safeApiCall { listOrdersResult(status, masterId, carId, offset, limit) }) {
            is ApiResult.Success -> {
                val local = if (firstFull) loadLocalOrdersAsShort() else emptyList()
                if (firstFull) syncRepository.cacheOrderList(cacheKey, local + result.data)
                val items = syncRepository.withPendingActions(local + result.data)
                ApiResult.Success(Page(items, serverCount = result.data.size, hasMore = result.data.size >= limit))
            }
            is ApiResult.Error -> {
                if (offset > 0 || !result.allowsCacheFallback()) return@accountScoped result
                val cached = (loadLocalOrdersAsShort() + syncRepository.getCachedOrderList(cacheKey)).distinctBy { it.id }.filter {
                    (status == null || it.status == status) && (masterId == null || it.master?.id == masterId) &&
                        (carId == null || it.car.id == carId)
                }
                if (cached.isEmpty()) result
                else ApiResult.Success(Page(syncRepository.withPendingActions(cached), serverCount = 0, hasMore = false, fromCache = true))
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
     * Returns Success even when the server cannot be reached, with a cached local order
     * (orderNumber 0, status "NEW") whose create waits in the outbox. The work is done by
     * CreateOrderFullBlock.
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
    ): ApiResult<OrderDto> = CreateOrderFullBlock(
        clientId, clientInline, carId, carInline, clientNotes, masterId, postId, workCost, masterPercent,
        this, carFull, masterFull,
    ).invoke()

    /**
     * Create on a server that dedupes orders/full by operation_id. The local order and its queued
     * create are saved first (the local id is the operation id), then the server is asked: a
     * success replaces the draft with the server order, a definitive refusal discards it, and
     * anything else leaves it queued for the next sync, reported as success with the local order.
     */
    internal suspend fun createIdempotent(request: OrderFullCreateRequest, localOrder: OrderDto): ApiResult<OrderDto> {
        val operationId = localOrder.id
        syncRepository.saveOrderDraft(operationId, localOrder, syncPayload(request, localOrder.id))
        return when (val result = safeApiCall { CreateIdempotentCall(this, request, operationId).invoke() }) {
            is ApiResult.Success -> {
                syncRepository.confirmOrderDraft(operationId, localOrder.id, result.data)
                result
            }
            is ApiResult.Error -> if (result.code in DEFINITIVE_REFUSALS) {
                syncRepository.discardOrderDraft(operationId, localOrder.id)
                result
            } else {
                syncScheduler.scheduleOneTime()
                ApiResult.Success(localOrder)
            }
        }
    }

    /**
     * The create_order_full payload queued for sync, keyed by the local order id the server
     * echoes back on confirmation.
     */
    internal fun syncPayload(request: OrderFullCreateRequest, localOrderId: String): Map<String, Any?> {
        // Сохраняем операцию в очередь синхронизации с local_order_id
        val requestMap = mutableMapOf<String, Any?>(
            "local_order_id" to localOrderId,
            "client_notes" to request.clientNotes,
            "work_cost" to request.workCost,
            "master_percent" to request.masterPercent
        )
        if (request.clientId != null) requestMap["client_id"] = request.clientId
        // Only full_name and phone are taken from the inline client.
        request.client?.let { requestMap["client"] = mapOf("full_name" to it.fullName, "phone" to it.phone) }
        if (request.carId != null) requestMap["car_id"] = request.carId
        request.car?.let { requestMap["car"] = mapOf("car_number" to it.carNumber, "car_model" to it.carModel, "vin" to it.vin) }
        if (request.masterId != null) requestMap["master_id"] = request.masterId
        if (request.postId != null) requestMap["post_id"] = request.postId
        return requestMap
    }

    /** Orders created on this device and not yet confirmed by the server. */
    private suspend fun loadLocalOrdersAsShort(): List<OrderShortDto> {
        return syncRepository.getLocalOrders().filter { it.id.startsWith("local_") }.map { it.toShort() }
    }

    /**
     * Inline car data takes priority over carId. Without carId, the id falls back to "local_car".
     */
    internal suspend fun resolveLocalCar(carId: String?, carInline: CarInlineDto?): CarDto {
        if (carInline != null) {
            // Создаём минимальное представление машины из введённых данных
            return CarDto(
                id = carId ?: "local_car",
                clientId = "local_client",
                carNumber = carInline.carNumber,
                carModel = carInline.carModel,
                vin = carInline.vin,
                isActive = true,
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
            isActive = true,
            createdAt = formatIsoUtc(System.currentTimeMillis())
        )
    }

    /**
     * Output has second precision with a literal Z and milliseconds dropped, for example 0 gives
     * "1970-01-01T00:00:00Z".
     */
    internal fun formatIsoUtc(epochMillis: Long): String {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(Date(epochMillis))
    }
}
