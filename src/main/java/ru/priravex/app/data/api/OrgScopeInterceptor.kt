/*
 * Blocks organization-wide paths on the client side. intercept classifies the request's path
 * segments first and reads the stored role only for matching paths. A refused request never
 * reaches the network, and every other request goes on unchanged through chain.proceed.
 */
package ru.priravex.app.data.api

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import ru.priravex.app.data.access.AccessPolicy
import ru.priravex.app.data.storage.TokenStorage

/** Answers organization-wide requests with a local 403 when the current role may not view organization data. */
class OrgScopeInterceptor @Inject constructor(
    private val tokenStorage: TokenStorage,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val segments = request.url.pathSegments

        if (isOrganizationWide(segments)) {
            val role = tokenStorage.getUserRole()
            if (!AccessPolicy.canViewOrganizationData(role)) {
                // Builds the refusal locally; OkHttp's Response.Builder needs request, protocol,
                // code and message set before build.
                return Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(403)
                    .message("Organization data is not available for this role")
                    .body("""{"detail":"organization scope"}""".toResponseBody(null))
                    .build()
            }
        }

        return chain.proceed(request)
    }

    companion object {
        fun isOrganizationWide(segments: List<String>): Boolean {
            // Drops the empty segment a trailing slash leaves, then cuts everything up to v1.
            // Without v1, indexOf gives -1 and drop(0) keeps the whole path. Example:
            // /api/v1/reports/day/ becomes [reports, day] and matches.
            val segs = segments.filter { it.isNotEmpty() }
            val v1Index = segs.indexOf("v1")
            val apiPath = segs.drop(v1Index + 1)
            return when {
                apiPath.firstOrNull() == "reports" -> true
                // These match only the exact path, so action-log/5 or stock/export/x pass through.
                apiPath == listOf("action-log") -> true
                apiPath == listOf("stock-movements") -> true
                apiPath == listOf("stock", "export") -> true
                else -> false
            }
        }
    }
}
