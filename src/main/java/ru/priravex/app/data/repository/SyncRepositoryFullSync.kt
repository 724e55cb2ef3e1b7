/*
 * Runs a full sync under syncMutex: after account and token checks it pushes pending local
 * changes, then pulls server data, reporting failures as NoAuth or RetryableError.
 */
package ru.priravex.app.data.repository

import kotlinx.coroutines.sync.withLock
import ru.priravex.app.data.repository.SyncRepository.PullResult
import ru.priravex.app.data.repository.SyncRepository.SyncResult

internal suspend fun SyncRepository.fullSyncBody(expectedAccount: String?): SyncResult {
    syncMutex.withLock {
        val account = scope().accountKey
        // Skip the sync when no account is signed in or a different one is active.
        if (account == null || expectedAccount != null && expectedAccount != account) {
            return SyncResult.NoAuth
        }
        if (!isAccountActive()) return SyncResult.NoAuth
        if (tokenStorage.getAccessToken().isNullOrBlank()) return SyncResult.NoAuth
        // Pull runs only after a successful push; a failed push returns before anything is pulled.
        if (!pushPendingInternal()) return SyncResult.RetryableError
        return if (pullAllInternal() == PullResult.Success) {
            SyncResult.Success
        } else {
            SyncResult.RetryableError
        }
    }
}
