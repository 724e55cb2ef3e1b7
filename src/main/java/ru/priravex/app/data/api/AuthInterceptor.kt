/*
 * Puts the stored access token on every request of the shared client as a bearer Authorization
 * header. Requests go out unchanged while no token is stored (login, registration). A 401 is then
 * TokenAuthenticator's business.
 */
package ru.priravex.app.data.api

import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response
import ru.priravex.app.data.storage.TokenStorage

@Singleton
class AuthInterceptor @Inject constructor(
    private val tokenStorage: TokenStorage,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = tokenStorage.getAccessToken()
        if (token.isNullOrBlank()) return chain.proceed(chain.request())
        return chain.proceed(
            chain.request().newBuilder().header("Authorization", "Bearer $token").build()
        )
    }
}
