/*
 * Enqueues WorkManager jobs that run SyncWorker for the account currently held in TokenStorage.
 * Each account gets its own unique one-time and periodic work names. Every request carries the
 * account key as input, so the worker can drop work left over from another account. One-time
 * requests share a backoff setup in enqueueOneTime, and all requests are tagged with
 * SyncWorker.NAME so that cancelAll can clear them together.
 */
package ru.priravex.app.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import ru.priravex.app.data.storage.TokenStorage
import java.util.concurrent.TimeUnit

@Singleton
class SyncScheduler @Inject constructor(
    @ApplicationContext private val context: Context,
    private val tokenStorage: TokenStorage
) {
    private val workManager = WorkManager.getInstance(context)

    fun scheduleOneTime() {
        // With no signed-in account nothing is enqueued; KEEP leaves any pending or running sync
        // for this account in place.
        val accountKey = tokenStorage.getAccountKey() ?: return
        enqueueOneTime(accountKey = accountKey, policy = ExistingWorkPolicy.KEEP)
    }

    fun syncNow() {
        val accountKey = tokenStorage.getAccountKey() ?: return
        val infosFuture = workManager.getWorkInfosForUniqueWork(oneTimeName(accountKey))
        infosFuture.addListener(
            {
                // Work waiting in backoff after a failed attempt is replaced so the sync runs right away
                val hasRetryingWork = runCatching {
                    infosFuture.get().any { info ->
                        info.state == WorkInfo.State.ENQUEUED && info.runAttemptCount > 0
                    }
                }.getOrDefault(false)
                // The query completes asynchronously and the listener runs on whichever thread
                // finishes it, so the account is read again here to avoid enqueueing work for an
                // account that logged out or changed in the meantime.
                if (tokenStorage.getAccountKey() != accountKey) return@addListener
                enqueueOneTime(
                    accountKey = accountKey,
                    policy = if (hasRetryingWork) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP
                )
            },
            { task -> task.run() }
        )
    }

    private fun enqueueOneTime(accountKey: String, policy: ExistingWorkPolicy) {
        val request = OneTimeWorkRequestBuilder<SyncWorker>()
            .addTag(SyncWorker.NAME)
            .setInputData(workDataOf("account_key" to accountKey))
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
            .build()

        workManager.enqueueUniqueWork(
            oneTimeName(accountKey),
            policy,
            request
        )
    }

    fun schedulePeriodic() {
        // Runs before the account check, so the old shared periodic name is cleared even when
        // nobody is signed in.
        workManager.cancelUniqueWork(LEGACY_PERIODIC_NAME)
        val accountKey = tokenStorage.getAccountKey() ?: return
        // 15 minutes is WorkManager's minimum periodic interval; UPDATE changes an existing
        // schedule for this account in place instead of restarting it.
        val request = PeriodicWorkRequestBuilder<SyncWorker>(
            15, TimeUnit.MINUTES
        )
            .addTag(SyncWorker.NAME)
            .setInputData(workDataOf("account_key" to accountKey))
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
            .build()

        workManager.enqueueUniquePeriodicWork(
            periodicName(accountKey),
            ExistingPeriodicWorkPolicy.UPDATE,
            request
        )
    }

    fun cancelAll() {
        workManager.cancelAllWorkByTag(SyncWorker.NAME)
        workManager.cancelUniqueWork(SyncWorker.NAME)
        workManager.cancelUniqueWork(LEGACY_PERIODIC_NAME)
    }

    companion object {
        private const val LEGACY_PERIODIC_NAME = "sync_worker_periodic"

        /**
         * For account key "a1" this gives "sync_worker_once_a1".
         */
        fun oneTimeName(accountKey: String): String = "${SyncWorker.NAME}_once_$accountKey"

        fun periodicName(accountKey: String): String = "${SyncWorker.NAME}_periodic_$accountKey"
    }
}
