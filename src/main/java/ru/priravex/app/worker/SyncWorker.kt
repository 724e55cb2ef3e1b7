/*
 * Runs one full sync for the account named in the work input and maps the repository's outcome
 * onto a WorkManager result. Work for a missing or no-longer-current account ends as success, so
 * it is neither retried nor reported as failed. Retryable errors are retried with the request's
 * backoff until MAX_ATTEMPTS is reached.
 */
package ru.priravex.app.worker

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.CancellationException
import ru.priravex.app.data.repository.SyncRepository
import ru.priravex.app.data.storage.TokenStorage

class SyncWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val syncRepository: SyncRepository,
    private val tokenStorage: TokenStorage
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): ListenableWorker.Result {
        val accountKey = inputData.getString("account_key")
        if (accountKey.isNullOrBlank() || accountKey != tokenStorage.getAccountKey()) {
            Log.w(TAG, "Sync skipped: account mismatch")
            return ListenableWorker.Result.success()
        }

        return try {
            val syncResult = syncRepository.fullSync(accountKey)
            resolveResult(syncResult, runAttemptCount)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Sync crashed: ${e.message}", e)
            ListenableWorker.Result.retry()
        }
    }

    internal fun resolveResult(syncResult: SyncRepository.SyncResult, attempt: Int): ListenableWorker.Result {
        return when (syncResult) {
            is SyncRepository.SyncResult.Success -> {
                Log.d(TAG, "Sync OK (attempt=$attempt)")
                ListenableWorker.Result.success()
            }

            is SyncRepository.SyncResult.NoAuth -> {
                // A missing token cannot be fixed by retrying, so the work ends quietly.
                Log.d(TAG, "Sync skipped: no auth token")
                ListenableWorker.Result.success()
            }

            is SyncRepository.SyncResult.RetryableError -> {
                Log.w(TAG, "Sync failed, will retry (attempt=$attempt)")
                // runAttemptCount is 0 on the first run, so attempts 0 through 4 retry and the
                // sixth run, at attempt 5, fails for good: at most six runs.
                if (attempt >= MAX_ATTEMPTS) ListenableWorker.Result.failure() else ListenableWorker.Result.retry()
            }
        }
    }

    companion object {
        const val NAME = "sync_worker"
        private const val TAG = "SyncWorker"
        const val MAX_ATTEMPTS = 5
    }
}
