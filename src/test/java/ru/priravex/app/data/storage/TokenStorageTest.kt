/*
 * TokenStorage's account key and session id, derived from the stored tokens' claims.
 */
package ru.priravex.app.data.storage

import android.app.Application
import android.content.Context
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.priravex.app.testing.TestJwt

// A plain Application: these rules need no DI graph.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenStorageTest {

    /**
     * TokenStorage takes a provider of its SharedPreferences; here it is the Robolectric
     * application's private "tokens" file, which Robolectric gives each test fresh.
     */
    private val storage = TokenStorage {
        RuntimeEnvironment.getApplication().getSharedPreferences("tokens", Context.MODE_PRIVATE)
    }

    /**
     * Only the access token varies by default. userId is the stored user whose id the access
     * token's sub must equal for an account key.
     */
    private fun save(access: String, refresh: String = "r", userId: String = "u-1") =
        storage.saveTokens(access, refresh, "2030-01-01T00:00:00Z", "admin", userId)

    @Test
    fun accountKeyIsSha256OfStoIdAndSubWhenSubIsTheStoredUser() {
        save(TestJwt.of("sub" to "u-1", "sto_id" to "sto/7"))
        // ["sto_id","sub"] as org.json writes it (the slash escaped), hashed to lowercase hex.
        val expected = MessageDigest.getInstance("SHA-256")
            .digest("""["sto\/7","u-1"]""".toByteArray())
            .joinToString("") { "%02x".format(it) }
        assertEquals(expected, storage.getAccountKey())

        // Same sto_id but a sub of u-2 against the stored u-1, so there is no key.
        save(TestJwt.of("sub" to "u-2", "sto_id" to "sto/7"))
        assertNull("sub of another user", storage.getAccountKey())
        save(TestJwt.of("sub" to "u-1"))
        assertNull("no sto_id", storage.getAccountKey())
        // An access token that does not parse as a JWT yields null rather than an exception.
        save("not-a-jwt")
        assertNull(storage.getAccountKey())
    }

    @Test
    fun sessionIdComesFromTheRefreshToken() {
        // session_id is read from the refresh token's claims, not the access token's.
        save(TestJwt.of("sub" to "u-1"), refresh = TestJwt.of("session_id" to "s-42"))
        assertEquals("s-42", storage.getSessionId())

        save(TestJwt.of("sub" to "u-1"), refresh = TestJwt.of("sub" to "u-1"))
        assertNull(storage.getSessionId())

        // After clear() no refresh token is stored, so there is no session either.
        storage.clear()
        assertNull(storage.getSessionId())
    }
}
