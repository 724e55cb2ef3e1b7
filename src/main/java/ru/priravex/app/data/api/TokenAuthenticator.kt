/*
 * Renews access tokens when OkHttp reports an authentication failure, returning the request to
 * retry with a new Bearer header, or null to give up. authenticate screens out login calls,
 * repeated failures and a missing refresh token, then hands off to refreshAndRetry, which runs
 * under a mutex. Both steps first compare the stored access token with the one the failed request
 * sent, so a token saved by another request is reused. TokenStorage is the shared state: it is
 * read for each decision, written after a successful refresh and cleared when renewal fails.
 */
package ru.priravex.app.data.api

import java.io.IOException
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import ru.priravex.app.data.model.RefreshRequest
import ru.priravex.app.data.storage.TokenStorage
import ru.priravex.app.di.RefreshAuthApi

@Singleton
class TokenAuthenticator @Inject constructor(
    private val tokenStorage: TokenStorage,
    // Provider: AuthApi is only resolved when a refresh is actually needed.
    @RefreshAuthApi private val authApiProvider: Provider<AuthApi>,
) : Authenticator {

    /**
     * Serializes refreshes, so concurrent 401s wait here and then take the stored token instead of
     * calling refresh again.
     */
    private val refreshMutex = Mutex()

    override fun authenticate(route: Route?, response: Response): Request? {
        val path = response.request.url.encodedPath
        // Returning null hands the login 401 straight back to the caller without any retry.
        if (path.contains("/auth/login") || path.contains("/auth/mobile/login")) return null

        // Give up after 2 attempts and clear the stored tokens.
        if (response.responseCount() >= 2) {
            tokenStorage.clear()
            return null
        }

        // For example, "Bearer abc" becomes "abc"; this is null when the request had no
        // Authorization header.
        val failedAccessToken = response.request.header("Authorization")?.removePrefix("Bearer ")?.trim()

        val refreshToken = tokenStorage.getRefreshToken() ?: run {
            tokenStorage.clear()
            return null
        }

        // New access token already refreshed by a concurrent request — use it.
        // Blank tokens are treated as missing.
        val currentToken = tokenStorage.getAccessToken()
        if (!currentToken.isNullOrBlank() && currentToken != failedAccessToken) {
            return response.request.newBuilder()
                .header("Authorization", "Bearer $currentToken")
                .build()
        }

        // authenticate is a blocking callback, so the refresh suspends inside runBlocking on the
        // calling OkHttp thread.
        return runBlocking { refreshAndRetry(failedAccessToken, response, refreshToken) }
    }

    private suspend fun refreshAndRetry(
        failedAccessToken: String?,
        response: Response,
        refreshToken: String,
    ): Request? {
        try {
            refreshMutex.withLock {
                // Double-check inside the lock.
                tokenStorage.getAccessToken()
                    ?.takeIf { it.isNotBlank() && it != failedAccessToken }
                    ?.let { newToken ->
                        return response.request.newBuilder()
                            .header("Authorization", "Bearer $newToken")
                            .build()
                    }

                // Resolved lazily at call time.
                val authApi = authApiProvider.get()
                val refreshResponse = authApi.refresh(RefreshRequest(refreshToken))
                val newToken = refreshResponse.data?.accessToken
                val newExpiresAt = refreshResponse.data?.accessExpiresAt

                // The same refresh token is stored again; a missing expiry, role or id is saved as
                // an empty string.
                if (refreshResponse.success && newToken != null) {
                    // Persist the renewed token pair.
                    tokenStorage.saveTokens(
                        accessToken = newToken,
                        refreshToken = refreshToken,
                        accessExpiresAt = newExpiresAt ?: "",
                        userRole = tokenStorage.getUserRole() ?: "",
                        userId = tokenStorage.getUserId() ?: "",
                    )
                    return response.request.newBuilder()
                        .header("Authorization", "Bearer $newToken")
                        .build()
                }

                // Refresh was rejected.
                tokenStorage.clear()
                return null
            }
        } catch (exception: IOException) {
            // Network failures keep the tokens, so a later 401 can try to refresh again.
            exception.printStackTrace()
            return null
        } catch (exception: Exception) {
            // Any other failure is handled like a rejected refresh.
            exception.printStackTrace()
            tokenStorage.clear()
            return null
        }
    }

    /**
     * A first 401 counts 1, and a 401 on the retried request counts 2, which triggers the give-up
     * check.
     */
    private fun Response.responseCount(): Int {
        var result = 1
        var previous = priorResponse
        while (previous != null) {
            result++
            previous = previous.priorResponse
        }
        return result
    }
}
