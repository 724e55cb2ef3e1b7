/*
 * Activates AppMetrica analytics, supplies WorkManager with Hilt's worker factory so workers can
 * receive injected dependencies, and on start schedules periodic and one-time sync around starting
 * network monitoring.
 */
package ru.priravex.app

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import javax.inject.Inject
import ru.priravex.app.worker.NetworkMonitor
import ru.priravex.app.worker.SyncScheduler

@HiltAndroidApp
class PriravexApp : Hilt_PriravexApp(), Configuration.Provider {

    @Inject lateinit var networkMonitor: NetworkMonitor
    @Inject lateinit var syncScheduler:  SyncScheduler
    @Inject lateinit var workerFactory:  HiltWorkerFactory

    /**
     * The getter reads workerFactory, so it only works after Hilt has injected the fields.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    override fun onCreate() {
        // Hilt injects the lateinit fields here, so this must run before the scheduler and monitor
        // calls below.
        super.onCreate()

        val config = AppMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build()
        AppMetrica.activate(this, config)

        // Periodic WorkManager sync
        syncScheduler.schedulePeriodic()

        // Start watching network connectivity
        networkMonitor.start()

        // One-time sync on app start
        syncScheduler.scheduleOneTime()
    }
}
