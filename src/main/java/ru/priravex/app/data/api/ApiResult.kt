/*
 * The outcome of one API call as the repositories and screens see it: Success with non-null data,
 * or Error with a code, a text for the user and whether the network (not the server) failed. The
 * code is the HTTP status, 0 for an error the server reported inside the envelope or a failure
 * with no status, 408 for a timeout.
 */
package ru.priravex.app.data.api

sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()

    class Error(httpCode: Int, val message: String, isNetwork: Boolean = false) : ApiResult<Nothing>() {
        val code: Int = httpCode
        val isNetworkError: Boolean = isNetwork

        override fun toString(): String = "Error(code=$code, message=$message, isNetworkError=$isNetworkError)"
    }
}

/**
 * Whether a read may be answered from the offline cache instead: when the network failed or the
 * server itself broke (5xx). A refusal (4xx) or an envelope error is the server's answer and stays.
 */
fun ApiResult.Error.allowsCacheFallback(): Boolean = isNetworkError || code >= 500
