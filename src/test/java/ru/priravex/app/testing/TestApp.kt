/*
 * Application for Robolectric tests that run below the app's own PriravexApp: installs the
 * Android Keystore stand-in before anything opens TokenStorage, and gives WorkManager a plain
 * configuration (as PriravexApp does through Configuration.Provider), so SyncScheduler can
 * enqueue work.
 */
package ru.priravex.app.testing

import android.app.Application
import androidx.work.Configuration
import ru.priravex.stubs.keystore.AndroidKeyStoreStandIn

class TestApp : Application(), Configuration.Provider {
    override fun onCreate() {
        AndroidKeyStoreStandIn.install()
        super.onCreate()
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
