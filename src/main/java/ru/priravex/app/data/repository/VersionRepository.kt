/*
 * Asks the version service for the latest and minimum supported versions and compares both with
 * "1.0.1" to set the update flags. A failed call returns success false with both flags cleared, so
 * nothing blocks the user.
 */
package ru.priravex.app.data.repository

import javax.inject.Inject
import javax.inject.Singleton

import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.api.safeApiCall
import ru.priravex.app.data.api.VersionApi

@Singleton
class VersionRepository @Inject constructor(
    private val versionApi: VersionApi,
) {

    suspend fun checkVersion(): VersionCheckResult {
        return when (val result = safeApiCall { versionApi.getVersion() }) {
            is ApiResult.Success -> {
                val info = result.data
                // An update is required when "1.0.1" is below minSupported, and available when it
                // is below version; for example, version "1.2" gives 0 − 2 = −2 at the second
                // segment.
                VersionCheckResult(
                    success = true,
                    isUpdateRequired = compareVersions("1.0.1", info.minSupported) < 0,
                    isUpdateAvailable = compareVersions("1.0.1", info.version) < 0,
                    info = info,
                )
            }
            is ApiResult.Error -> {
                // Не блокируем пользователя если сервис недоступен
                VersionCheckResult(
                    success = false,
                    isUpdateRequired = false,
                    isUpdateAvailable = false,
                    info = null,
                )
            }
        }
    }

    /**
     * Compares dotted versions segment by segment and returns the first nonzero difference, or
     * zero; non-numeric segments are dropped, so the segments after them shift left.
     */
    private fun compareVersions(a: String, b: String): Int {
        val aParts = a.split(".").mapNotNull { it.toIntOrNull() }
        val bParts = b.split(".").mapNotNull { it.toIntOrNull() }
        val max = maxOf(aParts.size, bParts.size)
        for (i in 0 until max) {
            // Missing segments count as zero, so "1.0" equals "1.0.0".
            val av = aParts.getOrElse(i) { 0 }
            val bv = bParts.getOrElse(i) { 0 }
            if (av != bv) return av - bv
        }
        return 0
    }
}
