/*
 * Organisation reports over ReportsApi: day, month, orders, parts and employees as JSON, and the
 * same reports as xlsx bytes. getReportDay and getMonthReport serve the dashboard by date and keep
 * the last answer per day and month in memory, which noCache bypasses.
 */
package ru.priravex.app.data.repository

import java.time.LocalDate
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.ResponseBody

import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.api.ReportsApi
import ru.priravex.app.data.api.safeApiCall
import ru.priravex.app.data.model.EmployeeDetailDto
import ru.priravex.app.data.model.ReportDayDto
import ru.priravex.app.data.model.ReportEmployeesDto
import ru.priravex.app.data.model.ReportMonthDto
import ru.priravex.app.data.model.ReportOrdersDto
import ru.priravex.app.data.model.ReportPartsDto

@Singleton
class ReportsRepository @Inject constructor(
    private val reportsApi: ReportsApi
) {
    /**
     * The date string is passed on unchanged; no format check happens here.
     */
    suspend fun reportDay(date: String): ApiResult<ReportDayDto> =
        safeApiCall { reportsApi.reportDay(date) }

    suspend fun reportMonth(year: Int, month: Int): ApiResult<ReportMonthDto> =
        safeApiCall { reportsApi.reportMonth(year, month) }

    private val dayReports = ConcurrentHashMap<LocalDate, ReportDayDto>()
    private val monthReports = ConcurrentHashMap<LocalDate, ReportMonthDto>()

    /** The day report for [date]; a remembered answer is reused unless [noCache]. */
    suspend fun getReportDay(date: LocalDate, noCache: Boolean = false): ApiResult<ReportDayDto> {
        if (!noCache) dayReports[date]?.let { return ApiResult.Success(it) }
        return reportDay(date.toString()).also { if (it is ApiResult.Success) dayReports[date] = it.data }
    }

    /** The report of the month [date] falls in; a remembered answer is reused unless [noCache]. */
    suspend fun getMonthReport(date: LocalDate, noCache: Boolean = false): ApiResult<ReportMonthDto> {
        val month = date.withDayOfMonth(1)
        if (!noCache) monthReports[month]?.let { return ApiResult.Success(it) }
        return reportMonth(month.year, month.monthValue).also { if (it is ApiResult.Success) monthReports[month] = it.data }
    }

    /** [limit] caps the rows; a full list of that size means the report was cut short. */
    suspend fun reportOrders(
        dateFrom: String? = null,
        dateTo: String? = null,
        masterId: String? = null,
        limit: Int = 500,
    ): ApiResult<ReportOrdersDto> = safeApiCall {
        reportsApi.reportOrders(dateFrom, dateTo, masterId, limit)
    }

    suspend fun reportParts(
        dateFrom: String? = null,
        dateTo: String? = null
    ): ApiResult<ReportPartsDto> = safeApiCall {
        reportsApi.reportParts(dateFrom, dateTo)
    }

    suspend fun reportEmployees(): ApiResult<ReportEmployeesDto> =
        safeApiCall { reportsApi.reportEmployees() }

    suspend fun reportEmployeeDetail(
        masterId: String,
        dateFrom: String? = null,
        dateTo: String? = null
    ): ApiResult<EmployeeDetailDto> = safeApiCall {
        reportsApi.reportEmployeeDetail(masterId, dateFrom, dateTo)
    }

    /**
     * Export methods return Kotlin Result with raw bytes rather than ApiResult, so callers handle
     * their errors separately from the report methods.
     */
    suspend fun exportDay(date: String): Result<ByteArray> = safeBytes {
        reportsApi.exportDay(date)
    }

    suspend fun exportMonth(year: Int, month: Int): Result<ByteArray> = safeBytes {
        reportsApi.exportMonth(year, month)
    }

    suspend fun exportOrders(
        dateFrom: String? = null,
        dateTo: String? = null,
        masterId: String? = null
    ): Result<ByteArray> = safeBytes {
        reportsApi.exportOrders(dateFrom, dateTo, masterId)
    }

    suspend fun exportParts(
        dateFrom: String? = null,
        dateTo: String? = null
    ): Result<ByteArray> = safeBytes {
        reportsApi.exportParts(dateFrom, dateTo)
    }

    suspend fun exportEmployeeDetail(
        masterId: String,
        dateFrom: String? = null,
        dateTo: String? = null
    ): Result<ByteArray> = safeBytes {
        reportsApi.exportEmployeeDetail(masterId, dateFrom, dateTo)
    }

    // Reads the response body on the IO dispatcher; any failure is wrapped in an IllegalStateException.
    private suspend fun safeBytes(call: suspend () -> ResponseBody): Result<ByteArray> = withContext(Dispatchers.IO) {
        try {
            // The whole body is read into memory at once.
            val bytes = call().bytes()
            // A successful response with an empty body still counts as a failure, so callers never
            // get a zero-length file.
            if (bytes.isEmpty()) {
                Result.failure(IllegalStateException("Сервер вернул пустой ответ"))
            } else {
                Result.success(bytes)
            }
        } catch (e: Exception) {
            // Exceptions without a message fall back to the class's simple name, so the failure
            // always carries some text; the original is kept as the cause.
            Result.failure(IllegalStateException(e.message ?: e.javaClass.simpleName, e))
        }
    }
}
