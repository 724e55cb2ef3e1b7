/*
 * Wraps PartsApi calls for parts, stock balances, movements, stock changes, export and import, and
 * returns each as an ApiResult. Most methods run one API call inside safeApiCall and pass the
 * result on. listParts alone runs inside syncRepository.accountScoped and falls back to the parts
 * cached by SyncRepository when the call fails. income, inventory and writeOffManual each build a
 * request with a new random UUID and the device id, then drop the response body so callers only
 * see Unit or the error. exportStock reads the raw HTTP response itself instead of going through
 * safeApiCall.
 */
package ru.priravex.app.data.repository

import android.util.Log
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MultipartBody
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.api.PartsApi
import ru.priravex.app.data.api.safeApiCall
import ru.priravex.app.data.model.ImportApplyResponseDto
import ru.priravex.app.data.model.ImportPreviewResponseDto
import ru.priravex.app.data.model.IncomeRequest
import ru.priravex.app.data.model.InventoryRequest
import ru.priravex.app.data.model.LowStockItemDto
import ru.priravex.app.data.model.ManualWriteOffRequest
import ru.priravex.app.data.model.PartCreateRequest
import ru.priravex.app.data.model.PartDto
import ru.priravex.app.data.model.PartUpdateRequest
import ru.priravex.app.data.model.PartWithStockDto
import ru.priravex.app.data.model.StockBalanceDto
import ru.priravex.app.data.model.StockMovementDto
import ru.priravex.app.data.paging.Page
import ru.priravex.app.data.paging.asPage
import ru.priravex.app.data.storage.DeviceIdProvider

/**
 * Parts, stock and movements against [PartsApi].
 *
 * A thin layer over the API: it pairs each mutating call with a fresh
 * `operation_id`/`device_id` and normalises the result to [ApiResult].
 */
@Singleton
class PartsRepository @Inject constructor(
    private val partsApi: PartsApi,
    private val deviceIdProvider: DeviceIdProvider,
    private val syncRepository: SyncRepository,
) {

    /**
     * Log tag shared by every log line in exportStock; filter logcat on it to follow one export.
     */
    private val exportTag = "StockExport"

    suspend fun listParts(search: String? = null): ApiResult<List<PartDto>> =
        syncRepository.accountScoped {
            val result = safeApiCall {
                // A blank or whitespace-only search is sent as null, the same as calling with no
                // search.
                partsApi.listParts(search = search?.takeUnless { it.isBlank() })
            }
            // Online success → refresh the offline snapshot (don't cache a search
            // subset). Network failure → serve the cache, narrowed by `search`.
            if (result is ApiResult.Success) {
                if (search.isNullOrBlank()) syncRepository.cacheParts(result.data)
                result
            } else {
                var cached = syncRepository.getCachedParts()
                if (!search.isNullOrBlank()) {
                    // Offline filter is a case-insensitive substring match on name or article, and
                    // a null article never matches; e.g. search "belt" keeps a part named "Timing
                    // Belt" and one with article "BELT-12".
                    cached = cached.filter {
                        it.name.contains(search, ignoreCase = true) ||
                            (it.article?.contains(search, ignoreCase = true) == true)
                    }
                }
                // If the cache is empty, or nothing in it matches the search, the original error
                // is returned, so an empty list never stands in for a failure.
                if (cached.isNotEmpty()) ApiResult.Success(cached) else result
            }
        }

    /** Balance are embedded; callers page themselves via [skip] (max page 500). */
    suspend fun listPartsWithStock(search: String? = null, skip: Int = 0): ApiResult<List<PartWithStockDto>> =
        safeApiCall {
            // limit is fixed at PARTS_PAGE, so callers step skip by 500: 0, 500, 1000 and so on.
            partsApi.listPartsWithStock(
                search = search?.takeUnless { it.isBlank() },
                skip = skip,
                limit = PARTS_PAGE,
            )
        }

    /** Page/filter are server-side. */
    suspend fun listMovements(
        operationType: String? = null,
        partId: String? = null,
        userId: String? = null,
        skip: Int = 0,
    ): ApiResult<Page<StockMovementDto>> = safeApiCall {
        // The same MOVEMENTS_PAGE value goes to limit here and to asPage below, so both always use
        // 100 together.
        partsApi.listMovements(
            operationType = operationType,
            partId = partId,
            userId = userId,
            skip = skip,
            limit = MOVEMENTS_PAGE,
        )
    }.asPage(MOVEMENTS_PAGE)

    suspend fun lowStockParts(): ApiResult<List<LowStockItemDto>> = safeApiCall {
        partsApi.listLowStock()
    }

    /** The live stock balance for one part. */
    suspend fun getStock(partId: String): ApiResult<StockBalanceDto> = safeApiCall {
        partsApi.getStock(partId)
    }

    /** Create a part with an opening stock quantity. */
    suspend fun createPart(
        name: String,
        article: String?,
        price: Double,
        minQuantity: Int,
        initialQuantity: Int,
    ): ApiResult<PartDto> = safeApiCall {
        // Only a blank article is turned into null; name, price and the quantities are sent as
        // given, with no checks here.
        partsApi.createPart(
            PartCreateRequest(
                name = name,
                article = article?.takeUnless { it.isBlank() },
                price = price,
                minQuantity = minQuantity,
                initialQuantity = initialQuantity,
            ),
        )
    }

    /** Update a part. */
    suspend fun updatePart(
        partId: String,
        name: String? = null,
        article: String? = null,
        price: Double? = null,
        minQuantity: Int? = null,
    ): ApiResult<PartDto> = safeApiCall {
        // Every field is optional and article is passed unchanged, so unlike createPart a blank
        // article is sent as a blank string.
        partsApi.updatePart(
            partId,
            PartUpdateRequest(
                name = name,
                article = article,
                price = price,
                minQuantity = minQuantity,
            ),
        )
    }

    /** Manual income with the supplier's price. */
    suspend fun income(
        partId: String,
        quantity: Int,
        price: Double,
        comment: String?,
    ): ApiResult<Unit> = safeApiCall {
        // operationId is a new UUID on every call, so calling income again, e.g. as a retry, sends a
        // different id.
        partsApi.income(
            partId,
            IncomeRequest(
                operationId = UUID.randomUUID().toString(),
                deviceId = deviceIdProvider.getDeviceId(),
                quantity = quantity,
                price = price,
                comment = comment?.takeUnless { it.isBlank() },
            ),
        )
    }.let {
        // The two branches cover ApiResult: a Success body is replaced by Unit and an Error is
        // returned as it is.
        when (it) {
            is ApiResult.Success -> ApiResult.Success(Unit)
            is ApiResult.Error -> it
        }
    }

    /** Inventory — adjusts stock to the actual quantity. */
    suspend fun inventory(
        partId: String,
        actualQuantity: Int,
        reason: String?,
    ): ApiResult<Unit> = safeApiCall {
        // reason is sent as given, blank included (a missing one as ""), unlike the comment in income.
        partsApi.inventory(
            partId,
            InventoryRequest(
                operationId = UUID.randomUUID().toString(),
                deviceId = deviceIdProvider.getDeviceId(),
                actualQuantity = actualQuantity,
                reason = reason.orEmpty(),
            ),
        )
    }.let {
        // Same mapping as in income: any success becomes Unit and errors pass through.
        when (it) {
            is ApiResult.Success -> ApiResult.Success(Unit)
            is ApiResult.Error -> it
        }
    }

    /** Manual write-off. */
    suspend fun writeOffManual(
        partId: String,
        quantity: Int,
        reason: String?,
    ): ApiResult<Unit> = safeApiCall {
        // A new UUID is generated here too, so each call carries its own operationId.
        partsApi.writeOffManual(
            partId,
            ManualWriteOffRequest(
                operationId = UUID.randomUUID().toString(),
                deviceId = deviceIdProvider.getDeviceId(),
                quantity = quantity,
                reason = reason.orEmpty(),
            ),
        )
    }.let {
        when (it) {
            is ApiResult.Success -> ApiResult.Success(Unit)
            is ApiResult.Error -> it
        }
    }

    /**
     * Fetch the stock export as raw bytes without [safeApiCall]. Returns
     * [ApiResult.Success] with bytes on 2xx, [ApiResult.Error] otherwise — including
     * exceptions while reading the body. Diagnostics are logged under the
     * "StockExport" tag.
     */
    suspend fun exportStock(exportType: String = "stocks", days: Int = 30): ApiResult<ByteArray> {
        // A single try wraps the request and the body read, so any exception from either ends in
        // the catch at the bottom.
        return try {
            val response = partsApi.exportStock(exportType, days)
            if (!response.isSuccessful) {
                val code = response.code()
                val body = try {
                    // The error body is cut to its first 500 characters; if reading it throws, an
                    // empty string is used and the HTTP code is still returned.
                    response.errorBody()?.string()?.take(500).orEmpty()
                } catch (e: Exception) {
                    ""
                }
                Log.e(exportTag, "HTTP $code, body=$body")
                return ApiResult.Error(code, "HTTP $code: $body", false)
            }
            // A 2xx response with no body gives Error with code 0 and the third argument false.
            val stream = response.body()?.byteStream()
                ?: return ApiResult.Error(0, "Пустой ответ от сервера", false)
            // use closes the stream after the whole body has been read into memory; a failure
            // while reading goes to the outer catch.
            val bytes = stream.use { it.readBytes() }
            Log.i(exportTag, "OK, ${bytes.size} bytes")
            ApiResult.Success(bytes)
        } catch (e: Exception) {
            Log.e(exportTag, "Exception: ${e.javaClass.simpleName}: ${e.message}", e)
            // Exceptions return code 0, and this is the only path in exportStock that passes true
            // as the third argument.
            ApiResult.Error(0, "Ошибка сети: ${e.javaClass.simpleName}: ${e.message}", true)
        }
    }

    suspend fun importPreview(file: MultipartBody.Part): ApiResult<ImportPreviewResponseDto> =
        safeApiCall {
            partsApi.importPreview(file)
        }

    suspend fun importApply(
        file: MultipartBody.Part,
        fileHash: String,
        updatePrices: Boolean,
    ): ApiResult<ImportApplyResponseDto> = safeApiCall {
        // The file part is sent again together with fileHash and updatePrices in one call; this
        // method does not itself call importPreview.
        partsApi.importApply(file, fileHash = fileHash, updatePrices = updatePrices)
    }

    /**
     * The page sizes are public constants, so code outside this class can step skip by the same
     * amounts.
     */
    companion object {
        /** Page size for both part lists. */
        const val PARTS_PAGE = 500
        /** Page size for stock movements. */
        const val MOVEMENTS_PAGE = 100
    }
}
