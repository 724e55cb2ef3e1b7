/*
 * Declares the Retrofit endpoints for the parts catalogue and its stock. It covers creating,
 * updating and listing parts, reading one part's balance, and posting receipts, manual write-offs
 * and inventory counts. It also lists low-stock items and stock movements, imports a stock file in
 * two steps, and streams a stock export. Most calls return ApiResponse. The export returns
 * Retrofit's raw Response, so the caller sees the HTTP code itself instead of getting an
 * exception.
 */
package ru.priravex.app.data.api

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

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

interface PartsApi {

    @POST("parts")
    suspend fun createPart(@Body body: PartCreateRequest): ApiResponse<PartDto>

    @PUT("parts/{id}")
    suspend fun updatePart(
        @Path("id") partId: String,
        @Body body: PartUpdateRequest,
    ): ApiResponse<PartDto>

    /**
     * The default page of 200 differs from the 500 used by listPartsWithStock, so paging callers
     * should pass limit explicitly.
     */
    @GET("parts")
    suspend fun listParts(
        @Query("search") search: String? = null,
        @Query("skip") skip: Int = 0,
        @Query("limit") limit: Int = 200,
    ): ApiResponse<List<PartDto>>

    /** The catalogue in one list, for the offline cache. */
    @GET("parts")
    suspend fun getAllParts(@Query("limit") limit: Int = 500): ApiResponse<List<PartDto>>

    @GET("parts/with-stock")
    suspend fun listPartsWithStock(
        @Query("search") search: String? = null,
        @Query("skip") skip: Int = 0,
        @Query("limit") limit: Int = 500,
    ): ApiResponse<List<PartWithStockDto>>

    @GET("parts/{id}/stock")
    suspend fun getStock(@Path("id") partId: String): ApiResponse<StockBalanceDto>

    /**
     * Posting to the stock path records incoming stock; this endpoint and the two that follow it
     * return an untyped map, not a DTO.
     */
    @POST("parts/{id}/stock")
    suspend fun income(
        @Path("id") partId: String,
        @Body body: IncomeRequest,
    ): ApiResponse<Map<String, Any?>>

    @POST("parts/{id}/write-off-manual")
    suspend fun writeOffManual(
        @Path("id") partId: String,
        @Body body: ManualWriteOffRequest,
    ): ApiResponse<Map<String, Any?>>

    @POST("parts/{id}/inventory")
    suspend fun inventory(
        @Path("id") partId: String,
        @Body body: InventoryRequest,
    ): ApiResponse<Map<String, Any?>>

    @GET("parts/low-stock")
    suspend fun listLowStock(): ApiResponse<List<LowStockItemDto>>

    /**
     * OrgScopeInterceptor.isOrganizationWide matches this exact path, so a role without
     * organization access gets a local 403 instead of the list.
     */
    @GET("stock-movements")
    suspend fun listMovements(
        @Query("operation_type") operationType: String? = null,
        @Query("part_id") partId: String? = null,
        @Query("user_id") userId: String? = null,
        @Query("order_id") orderId: String? = null,
        @Query("skip") skip: Int = 0,
        @Query("limit") limit: Int = 100,
    ): ApiResponse<List<StockMovementDto>>

    @Multipart
    @POST("stock/import/preview")
    suspend fun importPreview(
        @Part file: MultipartBody.Part,
    ): ApiResponse<ImportPreviewResponseDto>

    /**
     * Apply uploads the file again together with a file_hash query and an update_prices flag. It
     * is a separate multipart request from preview.
     */
    @Multipart
    @POST("stock/import/apply")
    suspend fun importApply(
        @Part file: MultipartBody.Part,
        @Query("file_hash") fileHash: String,
        @Query("update_prices") updatePrices: Boolean,
    ): ApiResponse<ImportApplyResponseDto>

    @GET("stock/export")
    @Streaming
    suspend fun exportStock(
        @Query("export_type") exportType: String = "stocks",
        @Query("days") days: Int = 30,
    ): Response<ResponseBody>
}
