/*
 * Builds unsigned JWT-shaped tokens (header.payload.signature, base64url without padding) with the
 * given string claims, as the app decodes them: payload only, signature never checked.
 */
package ru.priravex.app.testing

import java.util.Base64
import org.json.JSONObject

object TestJwt {
    fun of(vararg claims: Pair<String, String>): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val header = enc.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray())
        val payload = enc.encodeToString(JSONObject(claims.toMap()).toString().toByteArray())
        return "$header.$payload.sig"
    }
}
