/*
 * Declares the Retrofit report endpoints. The JSON calls cover a day, a month, employees, one
 * employee's detail, orders and parts. Each report also has a streamed export variant. Every path
 * starts with reports, so OrgScopeInterceptor.isOrganizationWide flags each of them. Optional
 * date_from, date_to and master_id filters are left out of the query when null.
 */
package ru.priravex.app.data.api

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

import ru.priravex.app.data.model.EmployeeDetailDto
import ru.priravex.app.data.model.ReportDayDto
import ru.priravex.app.data.model.ReportEmployeesDto
import ru.priravex.app.data.model.ReportMonthDto
import ru.priravex.app.data.model.ReportOrdersDto
import ru.priravex.app.data.model.ReportPartsDto

interface ReportsApi {

    @GET("reports/day")
    suspend fun reportDay(@Query("date") date: String): ApiResponse<ReportDayDto>

    /**
     * The year and month are sent as separate integers, not as one date string like reportDay's
     * date.
     */
    @GET("reports/month")
    suspend fun reportMonth(
        @Query("year") year: Int,
        @Query("month") month: Int,
    ): ApiResponse<ReportMonthDto>

    @GET("reports/employees")
    suspend fun reportEmployees(): ApiResponse<ReportEmployeesDto>

    @GET("reports/employee/{master_id}")
    suspend fun reportEmployeeDetail(
        @Path("master_id") masterId: String,
        @Query("date_from") dateFrom: String? = null,
        @Query("date_to") dateTo: String? = null,
    ): ApiResponse<EmployeeDetailDto>

    /**
     * Only this report takes a limit, which defaults to 500 rows; its export has no limit
     * parameter.
     */
    @GET("reports/orders")
    suspend fun reportOrders(
        @Query("date_from") dateFrom: String? = null,
        @Query("date_to") dateTo: String? = null,
        @Query("master_id") masterId: String? = null,
        @Query("limit") limit: Int = 500,
    ): ApiResponse<ReportOrdersDto>

    @GET("reports/parts")
    suspend fun reportParts(
        @Query("date_from") dateFrom: String? = null,
        @Query("date_to") dateTo: String? = null,
    ): ApiResponse<ReportPartsDto>

    /**
     * The exports return a bare ResponseBody. Retrofit throws HttpException for a non-2xx reply,
     * and the streamed body must be read and closed by the caller.
     */
    @GET("reports/day/export")
    @Streaming
    suspend fun exportDay(@Query("date") date: String): ResponseBody

    @GET("reports/month/export")
    @Streaming
    suspend fun exportMonth(
        @Query("year") year: Int,
        @Query("month") month: Int,
    ): ResponseBody

    @GET("reports/employee/{master_id}/export")
    @Streaming
    suspend fun exportEmployeeDetail(
        @Path("master_id") masterId: String,
        @Query("date_from") dateFrom: String? = null,
        @Query("date_to") dateTo: String? = null,
    ): ResponseBody

    @GET("reports/orders/export")
    @Streaming
    suspend fun exportOrders(
        @Query("date_from") dateFrom: String? = null,
        @Query("date_to") dateTo: String? = null,
        @Query("master_id") masterId: String? = null,
    ): ResponseBody

    @GET("reports/parts/export")
    @Streaming
    suspend fun exportParts(
        @Query("date_from") dateFrom: String? = null,
        @Query("date_to") dateTo: String? = null,
    ): ResponseBody
}
