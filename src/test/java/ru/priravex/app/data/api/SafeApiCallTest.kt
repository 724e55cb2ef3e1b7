/*
 * safeApiCall's mapping of the envelope and of thrown failures into ApiResult, and which errors
 * allow the repositories to answer from the offline cache.
 */
package ru.priravex.app.data.api

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

/**
 * Every helper runs safeApiCall to completion inside runBlocking, so each assertion sees the final
 * ApiResult and nothing is left suspended.
 */
class SafeApiCallTest {

    private fun call(block: suspend () -> ApiResponse<String>) = runBlocking { safeApiCall(block) }

    /**
     * The cast is part of the check: if the block turns into a Success, the cast throws
     * ClassCastException and the test fails.
     */
    private fun error(block: suspend () -> ApiResponse<String>) = call(block) as ApiResult.Error

    /**
     * Builds a block that throws the given exception instead of returning an envelope, so the
     * tests reach safeApiCall's catch paths.
     */
    private fun fails(e: Exception): suspend () -> ApiResponse<String> = { throw e }

    @Test
    fun envelopeIsSuccessOnlyWithSuccessFlagAndData() {
        assertEquals(ApiResult.Success("x"), call { ApiResponse(success = true, data = "x") })

        // The envelope refusal keeps the server's own text, has code 0 and is not a network error.
        val refused = error { ApiResponse(success = false, data = null, error = "Логин занят") }
        assertEquals(0, refused.code)
        assertEquals("Логин занят", refused.message)
        assertFalse(refused.isNetworkError)

        // A success flag without data is still an error: code 0 and the generic message.
        val empty = error { ApiResponse(success = true, data = null) }
        assertEquals(0, empty.code)
        assertEquals("Произошла непредвиденная ошибка", empty.message)
    }

    @Test
    fun httpAndNetworkFailuresMapToCodesAndCacheFallback() {
        // An HttpException takes its code from the HTTP status and its text from
        // ErrorMessages.forHttpCode; a 404 is a real answer, so there is no cache in its place.
        val notFound = error(fails(HttpException(Response.error<String>(404, "{}".toResponseBody()))))
        assertEquals(404, notFound.code)
        assertEquals(ErrorMessages.forHttpCode(404), notFound.message)
        assertFalse(notFound.isNetworkError)
        assertFalse(notFound.allowsCacheFallback())

        // A 503 is an error too, but the repositories may answer from the cache for it.
        val serverDown = error(fails(HttpException(Response.error<String>(503, "".toResponseBody()))))
        assertEquals(503, serverDown.code)
        assertTrue(serverDown.allowsCacheFallback())

        // A timeout becomes code 408 and counts as a network error.
        val timeout = error(fails(SocketTimeoutException()))
        assertEquals(408, timeout.code)
        assertTrue(timeout.isNetworkError)
        assertTrue(timeout.allowsCacheFallback())

        val noHost = error(fails(UnknownHostException("api")))
        assertEquals("Нет подключения к сети", noHost.message)
        assertTrue(noHost.isNetworkError)

        // Any other IOException keeps code 0 and still counts as a network error.
        val reset = error(fails(IOException("reset")))
        assertEquals(0, reset.code)
        assertTrue(reset.isNetworkError)

        // An envelope refusal is the server's answer: no cache in its place.
        assertFalse(error { ApiResponse(success = false, data = null, error = "x") }.allowsCacheFallback())
    }

    @Test
    fun cancellationIsNotTurnedIntoAnError() {
        // fail throws AssertionError, which the catch below does not take, so the test fails if
        // the call returns instead of throwing.
        try {
            call(fails(CancellationException("left the screen")))
            fail("cancellation must propagate")
        } catch (_: CancellationException) {
        }
    }
}
