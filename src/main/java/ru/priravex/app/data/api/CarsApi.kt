/*
 * Declares the Retrofit endpoints for client cars: listing (by client, by search text, with or
 * without archived cars), reading, creating and editing one car, and archiving or restoring it.
 * Each call is a suspend function whose reply is wrapped in ApiResponse.
 */
package ru.priravex.app.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import ru.priravex.app.data.model.CarCreateRequest
import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.CarUpdateRequest

interface CarsApi {

    /** Retrofit leaves a filter that is null out of the query string. */
    @GET("cars")
    suspend fun listCars(
        @Query("client_id") clientId: String? = null,
        @Query("search") search: String? = null,
        @Query("include_archived") includeArchived: Boolean = false,
    ): ApiResponse<List<CarDto>>

    @GET("cars/{id}")
    suspend fun getCar(@Path("id") carId: String): ApiResponse<CarDto>

    @POST("cars")
    suspend fun createCar(@Body body: CarCreateRequest): ApiResponse<CarDto>

    @PUT("cars/{id}")
    suspend fun updateCar(
        @Path("id") id: String,
        @Body request: CarUpdateRequest,
    ): ApiResponse<CarDto>

    @POST("cars/{id}/archive")
    suspend fun archiveCar(@Path("id") carId: String): ApiResponse<CarDto>

    @POST("cars/{id}/restore")
    suspend fun restoreCar(@Path("id") carId: String): ApiResponse<CarDto>
}
