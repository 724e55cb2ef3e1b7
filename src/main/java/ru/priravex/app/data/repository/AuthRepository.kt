/*
 * Wraps the authentication and profile endpoints and keeps local token storage and background sync
 * consistent with the signed-in user. Every network call goes through safeApiCall, and callers
 * always get an ApiResult that is either Success or Error. Only login, logout and getMe change
 * local state. Sync is always cancelled before stored tokens change, and login schedules it again
 * only after the new tokens are saved. The session, password, stats and registration calls only
 * pass through or reshape the result.
 */
package ru.priravex.app.data.repository

import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.api.AuthApi
import ru.priravex.app.data.api.safeApiCall
import ru.priravex.app.data.model.ChangePasswordRequest
import ru.priravex.app.data.model.LoginRequest
import ru.priravex.app.data.model.LoginResponse
import ru.priravex.app.data.model.ProfileStatsDto
import ru.priravex.app.data.model.RefreshRequest
import ru.priravex.app.data.model.SessionDto
import ru.priravex.app.data.model.TenantRegisterRequest
import ru.priravex.app.data.model.TenantRegisterResponse
import ru.priravex.app.data.model.UserDto
import ru.priravex.app.data.storage.DeviceIdProvider
import ru.priravex.app.data.storage.TokenStorage
import ru.priravex.app.worker.SyncScheduler

/**
 * Used as a singleton, so every caller shares the same token storage and sync scheduler.
 */
@Singleton
class AuthRepository @Inject constructor(
    private val authApi: AuthApi,
    private val tokenStorage: TokenStorage,
    private val deviceIdProvider: DeviceIdProvider,
    private val syncScheduler: SyncScheduler,
) {
    /**
     * Авторизация. При успехе ответ сначала проверяется на полноту,
     * затем расписание синхронизации старого пользователя отменяется,
     * сохраняются новые токены и синхронизация планируется заново.
     */
    suspend fun login(
        login: String,
        password: String,
        rememberMe: Boolean,
    ): ApiResult<LoginResponse> {
        // The device id and name are sent with the credentials, so the server can tie the session
        // to this device.
        val result = safeApiCall {
            authApi.login(
                LoginRequest(
                    login,
                    password,
                    rememberMe,
                    deviceIdProvider.getDeviceId(),
                    deviceIdProvider.getDeviceName(),
                )
            )
        }
        if (result is ApiResult.Success) {
            // Неполный ответ не сохраняем в tokenStorage.
            if (!result.data.isComplete()) {
                // Rejects a blank access or refresh token, expiry, user id or role, and a user
                // without login, name or creation time. For example, accessExpiresAt = "" gives
                // Error(0, BAD_RESPONSE).
                // Nothing is saved and sync is not touched, so the previous user's state stays as
                // it was.
                return ApiResult.Error(0, BAD_RESPONSE)
            }
            // Отменяем синхронизацию старого пользователя ДО записи нового токена.
            syncScheduler.cancelAll()
            tokenStorage.saveTokens(
                accessToken = result.data.accessToken,
                refreshToken = result.data.refreshToken,
                accessExpiresAt = result.data.accessExpiresAt,
                userRole = result.data.user.role,
                userId = result.data.user.id,
            )
            // Scheduling runs after saveTokens, so both the periodic and the immediate one-time
            // job start once the new user's tokens are stored.
            syncScheduler.schedulePeriodic()
            syncScheduler.scheduleOneTime()
        }
        // Any Error from safeApiCall is returned unchanged, and no local state is modified.
        return result
    }

    /**
     * Выход из аккаунта. Весь блок выполняется под `NonCancellable`, чтобы
     * отмена вызывающей корутины не прервала очистку. Запрос выхода на сервер —
     * best-effort с таймаутом; ошибка сети не мешает локальной очистке токенов.
     */
    suspend fun logout(): ApiResult<Unit> {
        return withContext(NonCancellable) {
            syncScheduler.cancelAll()
            val refresh = tokenStorage.getRefreshToken()
            // A null or blank refresh token skips the server call, but the local clear still runs.
            if (!refresh.isNullOrBlank()) {
                withTimeoutOrNull(LOGOUT_TIMEOUT_MS) {
                    // CancellationException is rethrown so the timeout can end this block.
                    // withTimeoutOrNull then returns null and logout goes on to clear storage. Any
                    // other exception is swallowed.
                    try { authApi.logout(RefreshRequest(refresh)) } catch (e: CancellationException) { throw e } catch (_: Exception) { /* сеть упала — всё равно разлогиниваемся */ }
                }
            }
            tokenStorage.clear()
            // Always returns Success, even when the server call failed or timed out.
            ApiResult.Success(Unit)
        }
    }

    /**
     * Fetches the current user and keeps the locally stored role in step with the server.
     */
    suspend fun getMe(): ApiResult<UserDto> {
        val result = safeApiCall { authApi.me() }
        if (result is ApiResult.Success) {
            // Неполный ответ не должен перезаписывать сохранённые данные пользователя.
            if (!result.data.isComplete()) {
                return ApiResult.Error(0, BAD_RESPONSE)
            }
            // Обновляем сохранённую в TokenStorage роль при каждом /me.
            tokenStorage.updateUserRole(result.data.id, result.data.role)
        }
        return result
    }

    /** Личная статистика профиля. */
    suspend fun getMyStats(): ApiResult<ProfileStatsDto> {
        // Passes the result through and touches no local state.
        return safeApiCall { authApi.meStats() }
    }

    /**
     * Активные сессии текущего пользователя. Признак текущей сессии
     * определяется локально по `sessionId` из TokenStorage.
     */
    suspend fun getMySessions(): ApiResult<List<SessionDto>> {
        val result = safeApiCall { authApi.meSessions() }
        if (result is ApiResult.Success) {
            val myId = tokenStorage.getSessionId()
            // When there is no stored sessionId, or it matches none of the returned sessions, the
            // server's list is returned as is, with its own isCurrent values.
            if (myId != null && result.data.any { it.id == myId }) {
                // sessionId из хранилища совпадает с одной из сессий — это текущая.
                val marked = result.data.map { s ->
                    s.copy(isCurrent = s.id == myId)
                }
                return ApiResult.Success(marked)
            }
        }
        return result
    }

    /** Отзыв одной своей сессии. */
    suspend fun revokeMySession(sessionId: String): ApiResult<Unit> {
        // The response body is dropped and Success becomes Success(Unit). An Error is returned
        // unchanged.
        return when (val r = safeApiCall { authApi.revokeMySession(sessionId) }) {
            is ApiResult.Success -> ApiResult.Success(Unit)
            is ApiResult.Error -> r
        }
    }

    /** Смена собственного пароля. */
    suspend fun changePassword(oldPassword: String, newPassword: String): ApiResult<Unit> {
        val result = safeApiCall {
            authApi.changePassword(ChangePasswordRequest(oldPassword, newPassword))
        }
        // Stored tokens are left as they are after a password change, and only the outcome is
        // reported.
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(Unit)
            is ApiResult.Error -> result
        }
    }

    /** Самостоятельная регистрация организации. */
    suspend fun registerTenant(
        stoName: String,
        login: String,
        email: String,
        password: String,
        inn: String,
        ogrn: String,
        address: String,
        marketingConsent: Boolean,
        entityType: String = "IP",
        taxType: String = "IP_USN_6",
    ): ApiResult<TenantRegisterResponse> {
        // Arguments are passed in constructor order, so any reordering of TenantRegisterRequest
        // parameters must be mirrored here. No tokens are stored, so the user is not signed in by
        // this call.
        return safeApiCall {
            authApi.registerTenant(
                TenantRegisterRequest(
                    stoName,
                    login,
                    email,
                    password,
                    inn,
                    ogrn,
                    address,
                    marketingConsent,
                    entityType,
                    taxType,
                )
            )
        }
    }

    /** Быстрая проверка — есть ли сохранённый токен (не гарантирует валидность). */
    fun isLoggedIn(): Boolean = tokenStorage.hasTokens()

    private companion object {
        // Shared by login and getMe when a successful response fails its completeness check.
        const val BAD_RESPONSE = "Сервер вернул некорректный ответ. Повторите позже"
        /** Предел ожидания запроса выхода на сервер. */
        const val LOGOUT_TIMEOUT_MS = 5_000L
    }
}

/** Ответ логина содержит токены и данные пользователя, пригодные для сохранения. */
private fun LoginResponse.isComplete(): Boolean =
    user?.isComplete() == true && !accessToken.isNullOrBlank() && !refreshToken.isNullOrBlank() && !accessExpiresAt.isNullOrBlank()

/**
 * Ответ `/me` содержит валидные id и роль. Only id and role must be non-blank; login, fullName and
 * createdAt need only be non-null, so empty strings pass.
 */
private fun UserDto.isComplete(): Boolean =
    !id.isNullOrBlank() && !role.isNullOrBlank() && login != null && fullName != null && createdAt != null
