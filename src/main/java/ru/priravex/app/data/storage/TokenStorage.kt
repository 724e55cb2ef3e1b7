/*
 * Keeps the signed-in session (access and refresh tokens, access expiry, role and user id)
 * together with a paywall flag and the last payment time in one SharedPreferences instance, by
 * default an EncryptedSharedPreferences built on first use. Methods that change tokens are
 * @Synchronized and write with commit(), so check-then-write steps like rotateTokens and
 * clearIfRefreshToken cannot interleave with each other. The JWT helpers only decode the payload
 * part locally to derive an account key, compare accounts and read session_id. clear() bumps
 * sessionEnded so observers learn that the session is gone.
 */
package ru.priravex.app.data.storage

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONArray
import org.json.JSONObject

@Singleton
class TokenStorage(
    prefsFactory: () -> SharedPreferences,
) {
    @Inject
    constructor(@ApplicationContext context: Context) : this({ createEncryptedPrefs(context) })

    /**
     * Lazy, so creating the master key and opening the file happen on first access rather than at
     * injection; the primary constructor lets any SharedPreferences factory be supplied instead.
     */
    private val prefs by lazy(prefsFactory)

    /**
     * A counter rather than a flag, because StateFlow drops equal values; each clear() yields a
     * new number, so every end of session is emitted.
     */
    private val _sessionEnded = MutableStateFlow(0L)

    val sessionEnded: StateFlow<Long> = _sessionEnded.asStateFlow()

    @Synchronized
    fun saveTokens(
        accessToken: String,
        refreshToken: String,
        accessExpiresAt: String,
        userRole: String,
        userId: String,
    ) {
        // commit() writes synchronously, so reads right after this call already see all five
        // values.
        prefs.edit()
            .putString(KEY_ACCESS, accessToken)
            .putString(KEY_REFRESH, refreshToken)
            .putString(KEY_EXPIRES_AT, accessExpiresAt)
            .putString(KEY_ROLE, userRole)
            .putString(KEY_USER_ID, userId)
            .commit()
    }

    @Synchronized
    fun rotateTokens(
        usedRefreshToken: String,
        accessToken: String,
        refreshToken: String,
        accessExpiresAt: String,
    ): Boolean {
        // После logout, logout-all или входа в другой аккаунт запоздавший refresh
        // не должен восстановить старую сессию.
        if (getRefreshToken() != usedRefreshToken) return false
        // Returns false both when the stored refresh token no longer matches and when commit()
        // fails.
        return prefs.edit()
            .putString(KEY_ACCESS, accessToken)
            .putString(KEY_REFRESH, refreshToken)
            .putString(KEY_EXPIRES_AT, accessExpiresAt)
            .commit()
    }

    @Synchronized
    fun updateUserRole(userId: String, role: String) {
        // A role for a user id other than the stored one is ignored, and an unchanged role causes
        // no write.
        if (userId != getUserId() || role == getUserRole()) return
        prefs.edit()
            .putString(KEY_ROLE, role)
            .commit()
    }

    fun getAccessToken(): String? = prefs.getString(KEY_ACCESS, null)

    fun getRefreshToken(): String? = prefs.getString(KEY_REFRESH, null)

    fun getAccessExpiresAt(): String? = prefs.getString(KEY_EXPIRES_AT, null)

    fun getUserRole(): String? = prefs.getString(KEY_ROLE, null)

    fun getUserId(): String? = prefs.getString(KEY_USER_ID, null)

    @Synchronized
    fun getAccountKey(): String? = accountKeyOf(getAccessToken())

    /**
     * Идентификатор аккаунта по JWT access-token без сетевого запроса.
     * sto_id + guard sub защищают от пары токенов, где одно поле принадлежит
     * другому владельцу/СТО.
     */
    fun accountKeyOf(token: String?): String? {
        val claims = claimsOf(token)
        val stoId = claims
            ?.optString(JWT_STO_ID_CLAIM, "")
            .orEmpty()
        val userId = claims
            ?.optString(JWT_USER_ID_CLAIM, "")
            .orEmpty()
        // JSONObject.optString turns a JSON null into the text "null", so that text is rejected
        // like a blank. The sub claim must also equal the stored user id, otherwise no key is
        // produced.
        return if (
            stoId.isNotBlank() &&
            userId.isNotBlank() &&
            stoId != "null" &&
            userId != "null" &&
            userId == getUserId()
        ) {
            // Hashing a JSON array keeps the two fields apart: ["ab","c"] and ["a","bc"] serialize
            // differently, while plain concatenation would give "abc" for both.
            val digest = MessageDigest.getInstance("SHA-256")
                .digest(JSONArray().put(stoId).put(userId).toString().toByteArray(Charsets.UTF_8))
            // Masking with 0xff turns byte -1 into "ff" instead of a negative value; the result is
            // always 64 lowercase hex characters.
            digest.joinToString("") { byte -> "%02x".format(byte.toInt() and 0xff) }
        } else {
            null
        }
    }

    @Synchronized
    fun isCurrentAccount(token: String): Boolean {
        val currentToken = getAccessToken() ?: return false
        // An identical token string matches without decoding; otherwise both tokens must decode
        // and carry the same non-blank sub and the same sto_id, where two missing sto_id values
        // count as equal.
        if (currentToken == token) return true
        val nextClaims = claimsOf(token) ?: return false
        val currentClaims = claimsOf(currentToken) ?: return false
        val sub = nextClaims.optString(JWT_USER_ID_CLAIM, "")
        return sub.isNotBlank() &&
            sub == currentClaims.optString(JWT_USER_ID_CLAIM, "") &&
            nextClaims.optString(JWT_STO_ID_CLAIM, "") ==
            currentClaims.optString(JWT_STO_ID_CLAIM, "")
    }

    /** session_id из refresh-токена (JWT) без сетевого запроса. */
    fun getSessionId(): String? {
        val refresh = getRefreshToken()
        val sessionId = claimsOf(refresh)
            ?.optString(JWT_SESSION_ID_CLAIM, "")
            .orEmpty()
        return sessionId.ifBlank { null }
    }

    private fun claimsOf(token: String?): JSONObject? {
        val parts = token
            ?.split('.')
            ?.takeIf { tokenParts -> tokenParts.size == JWT_PART_COUNT }
            ?: return null
        return try {
            // parts[1] is the JWT payload, encoded as URL-safe Base64 without padding; any decode
            // or JSON parse error gives null.
            JSONObject(String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)))
        } catch (e: Exception) {
            null
        }
    }

    fun hasTokens(): Boolean {
        return !getAccessToken().isNullOrBlank() && !getRefreshToken().isNullOrBlank()
    }

    @Synchronized
    fun clear() {
        prefs.edit()
            .clear()
            .commit()
        // Incremented only after the commit, so an observer reacting to the new value finds the
        // storage already empty.
        _sessionEnded.value = _sessionEnded.value + 1
    }

    /** Очищает хранилище, только если сохранён тот же refresh-токен. */
    @Synchronized
    fun clearIfRefreshToken(refreshToken: String) {
        // A refresh that fails with an old token therefore cannot wipe a newer session saved in
        // the meantime.
        if (getRefreshToken() == refreshToken) clear()
    }

    fun setPaywallRequired(required: Boolean) {
        // apply() writes in the background and this method is not synchronized, unlike the token
        // writers.
        prefs.edit()
            .putBoolean(KEY_PAYWALL, required)
            .apply()
    }

    fun isPaywallRequired(): Boolean = prefs.getBoolean(KEY_PAYWALL, false)

    /** Время последней оплаты в миллисекундах. */
    fun saveLastPaymentAt(timestampMillis: Long) {
        prefs.edit()
            .putLong(KEY_LAST_PAYMENT_AT, timestampMillis)
            .apply()
    }

    fun getLastPaymentAt(): Long? {
        // -1 is the absence marker, so a stored value of exactly -1 also reads as null.
        val value = prefs.getLong(KEY_LAST_PAYMENT_AT, -1L)
        return if (value == -1L) null else value
    }

    fun clearLastPaymentAt() {
        prefs.edit().remove(KEY_LAST_PAYMENT_AT).apply()
    }

    companion object {
        private const val PREFS_NAME = "auth_secure_prefs"
        private const val KEY_ACCESS = "access_token"
        private const val KEY_REFRESH = "refresh_token"
        private const val KEY_EXPIRES_AT = "access_expires_at"
        private const val KEY_ROLE = "user_role"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_PAYWALL = "paywall_required"
        private const val KEY_LAST_PAYMENT_AT = "last_payment_at"
        private const val JWT_PART_COUNT = 3
        private const val JWT_USER_ID_CLAIM = "sub"
        private const val JWT_STO_ID_CLAIM = "sto_id"
        private const val JWT_SESSION_ID_CLAIM = "session_id"

        private fun createEncryptedPrefs(context: Context): SharedPreferences {
            val masterKey = MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            return EncryptedSharedPreferences.create(
                context,
                PREFS_NAME,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }
    }
}
