/*
 * Declares the Retrofit endpoints for repair orders. They cover creating a full order, listing and
 * fetching orders, and posting actions against one order. They also read or add the reference data
 * an order form picks from: available masters, posts, car brands and car models. Each call is a
 * suspend function whose reply is wrapped in ApiResponse.
 */
package ru.priravex.app.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import ru.priravex.app.data.model.CarBrandDto
import ru.priravex.app.data.model.CarModelDto
import ru.priravex.app.data.model.CreateBrandRequest
import ru.priravex.app.data.model.CreateModelRequest
import ru.priravex.app.data.model.OrderActionRequest
import ru.priravex.app.data.model.OrderActionResponse
import ru.priravex.app.data.model.OrderDto
import ru.priravex.app.data.model.OrderFullCreateRequest
import ru.priravex.app.data.model.OrderShortDto
import ru.priravex.app.data.model.PostDto
import ru.priravex.app.data.model.UserDto

interface OrdersApi {

    @POST("orders/full")
    suspend fun createOrderFull(@Body body: OrderFullCreateRequest): ApiResponse<OrderDto>

    /**
     * Retrofit leaves a filter that is null out of the query string. skip and limit page the list,
     * so skip=100 with the default limit=100 asks for the second hundred orders.
     */
    @GET("orders")
    suspend fun listOrders(
        @Query("status") status: String? = null,
        @Query("master_id") masterId: String? = null,
        @Query("car_id") carId: String? = null,
        @Query("skip") skip: Int = 0,
        @Query("limit") limit: Int = 100,
    ): ApiResponse<List<OrderShortDto>>

    /** One page of the newest orders, for the offline cache. */
    @GET("orders")
    suspend fun getAllOrders(@Query("limit") limit: Int = 200): ApiResponse<List<OrderShortDto>>

    @GET("orders/{id}")
    suspend fun getOrder(@Path("id") orderId: String): ApiResponse<OrderDto>

    /**
     * Sends one OrderActionRequest to the order named in the path; the reply type is
     * OrderActionResponse, not the full OrderDto.
     */
    @POST("orders/{id}/actions")
    suspend fun processAction(
        @Path("id") orderId: String,
        @Body body: OrderActionRequest,
    ): ApiResponse<OrderActionResponse>

    @GET("orders/masters/available")
    suspend fun getAvailableMasters(): ApiResponse<List<UserDto>>

    @GET("orders/posts/available")
    suspend fun getAvailablePosts(): ApiResponse<List<PostDto>>

    @GET("orders/cars/brands")
    suspend fun getCarBrands(): ApiResponse<List<CarBrandDto>>

    /**
     * Brand ids are Int here, while order ids in this interface are String paths.
     */
    @GET("orders/cars/models")
    suspend fun getCarModels(@Query("brand_id") brandId: Int): ApiResponse<List<CarModelDto>>

    @POST("orders/cars/brands")
    suspend fun createCarBrand(@Body body: CreateBrandRequest): ApiResponse<CarBrandDto>

    @POST("orders/cars/models")
    suspend fun createCarModel(@Body body: CreateModelRequest): ApiResponse<CarModelDto>
}
