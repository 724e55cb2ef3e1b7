/*
 * Wraps UsersApi calls for user administration, sessions and avatars, turning each into an
 * ApiResult through safeApiCall. Only listUsers uses SyncRepository: for the active-master query
 * it writes a successful result to the master cache and falls back to that cache on error. Reset,
 * logout and session revocation keep only the outcome and return ApiResult<Unit>. Avatar uploads
 * first turn the Uri into a multipart part with UriToMultipart and the application context, and
 * stop with a local error if that read throws.
 */
package ru.priravex.app.data.repository

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MultipartBody
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.api.UsersApi
import ru.priravex.app.data.api.safeApiCall
import ru.priravex.app.data.model.CreateUserRequest
import ru.priravex.app.data.model.ResetPasswordRequest
import ru.priravex.app.data.model.SessionDto
import ru.priravex.app.data.model.UpdateUserRequest
import ru.priravex.app.data.model.UserDto
import ru.priravex.app.data.util.UriToMultipart

@Singleton
class UsersRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val usersApi: UsersApi,
    // Привязка к аккаунту и кэш мастеров для офлайн-показа
    private val syncRepository: SyncRepository,
) {

    /**
     * The cache path applies only to the exact pair role "master" and isActive true. Any other
     * filter, including null for either argument, returns the network result unchanged.
     */
    suspend fun listUsers(role: String? = null, isActive: Boolean? = null): ApiResult<List<UserDto>> =
        syncRepository.accountScoped {
            val r = safeApiCall { usersApi.listUsers(role, isActive) }
            when {
                // Онлайн-успех: обновляем кэш активных мастеров
                r is ApiResult.Success && role == "master" && isActive == true -> {
                    syncRepository.cacheMasters(r.data)
                    r
                }

                // Ошибка → отдаём кэш мастеров, если он не пуст
                r is ApiResult.Error && role == "master" && isActive == true -> {
                    val cached = syncRepository.getCachedMasters()
                    if (cached.isNotEmpty()) ApiResult.Success(cached) else r
                }

                else -> r
            }
        }

    suspend fun createUser(login: String, password: String, fullName: String, role: String) =
        safeApiCall { usersApi.createUser(CreateUserRequest(login, password, fullName, role)) }

    suspend fun updateUser(
        userId: String,
        fullName: String? = null,
        role: String? = null,
        isActive: Boolean? = null,
    ) = safeApiCall { usersApi.updateUser(userId, UpdateUserRequest(fullName, role, isActive)) }

    suspend fun blockUser(userId: String) = safeApiCall { usersApi.blockUser(userId) }
    suspend fun unblockUser(userId: String) = safeApiCall { usersApi.unblockUser(userId) }

    /**
     * Whatever the endpoint returns on success is discarded and replaced with Unit. An Error
     * passes through as it is.
     */
    suspend fun resetPassword(userId: String, newPassword: String): ApiResult<Unit> {
        val r = safeApiCall { usersApi.resetPassword(userId, ResetPasswordRequest(newPassword)) }
        return when (r) {
            is ApiResult.Success -> ApiResult.Success(Unit)
            is ApiResult.Error -> r
        }
    }

    /**
     * The success body is mapped to Unit in the same way as resetPassword, so callers only learn
     * whether the call succeeded.
     */
    suspend fun forceLogout(userId: String): ApiResult<Unit> {
        val r = safeApiCall { usersApi.forceLogout(userId) }
        return when (r) {
            is ApiResult.Success -> ApiResult.Success(Unit)
            is ApiResult.Error -> r
        }
    }

    suspend fun listSessions(userId: String) = safeApiCall { usersApi.listSessions(userId) }

    suspend fun revokeUserSession(userId: String, sessionId: String): ApiResult<Unit> {
        val r = safeApiCall { usersApi.revokeUserSession(userId, sessionId) }
        return when (r) {
            is ApiResult.Success -> ApiResult.Success(Unit)
            is ApiResult.Error -> r
        }
    }

    // ── Аватары ───────────────────────────────────────────────────────────────

    /** Загрузить аватар текущего пользователя. */
    suspend fun uploadMyAvatar(uri: Uri): ApiResult<UserDto> {
        // Reading the file happens before any network call. If reading throws, the method returns
        // early with code 0 and the exception message in the error text, and no upload request is
        // sent.
        val part = try {
            UriToMultipart.fromUri(context, uri)
        } catch (e: Exception) {
            return ApiResult.Error(0, "Не удалось прочитать файл: ${e.message}")
        }
        return safeApiCall { usersApi.uploadMyAvatar(part) }
    }

    /** Удалить аватар текущего пользователя. */
    suspend fun deleteMyAvatar() = safeApiCall { usersApi.deleteMyAvatar() }

    /** Загрузить аватар пользователя. */
    suspend fun uploadUserAvatar(userId: String, uri: Uri): ApiResult<UserDto> {
        // This is the same read-then-upload sequence as uploadMyAvatar, but the part is sent for
        // the given userId instead of the current user.
        val part = try {
            UriToMultipart.fromUri(context, uri)
        } catch (e: Exception) {
            return ApiResult.Error(0, "Не удалось прочитать файл: ${e.message}")
        }
        return safeApiCall { usersApi.uploadUserAvatar(userId, part) }
    }

    /** Удалить аватар пользователя. */
    suspend fun deleteUserAvatar(userId: String) = safeApiCall { usersApi.deleteUserAvatar(userId) }
}
