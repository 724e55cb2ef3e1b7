/*
 * Runs a suspend API call and turns its envelope or any thrown failure into an ApiResult, so
 * callers branch on Success or Error instead of catching exceptions.
 */
package ru.priravex.app.data.api

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import retrofit2.HttpException

suspend fun <T : Any> safeApiCall(call: suspend () -> ApiResponse<T>): ApiResult<T> {
    return try {
        val response = call()
        // A response flagged successful but with null data still becomes an Error with httpCode 0.
        if (response.success && response.data != null) {
            ApiResult.Success(response.data)
        } else {
            val message = response.error ?: "Произошла непредвиденная ошибка"
            ApiResult.Error(httpCode = 0, message = message)
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates rather than becoming an Error.
        throw e
    } catch (e: HttpException) {
        ApiResult.Error(httpCode = e.code(), message = ErrorMessages.forHttpCode(e.code()), isNetwork = false)
    } catch (e: SocketTimeoutException) {
        ApiResult.Error(408, "Нет связи с сервером. Данные сохранены локально", isNetwork = true)
    } catch (e: UnknownHostException) {
        ApiResult.Error(0, "Нет подключения к сети", isNetwork = true)
    } catch (e: IOException) {
        // Caught after its subclasses SocketTimeoutException and UnknownHostException, so those
        // keep their own codes and messages.
        ApiResult.Error(0, "Нет связи с сервером. Данные сохранены локально", isNetwork = true)
    } catch (e: Exception) {
        ApiResult.Error(0, e.message ?: "Произошла непредвиденная ошибка")
    }
}
