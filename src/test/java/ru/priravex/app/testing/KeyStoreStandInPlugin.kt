/*
 * Installs the Android Keystore stand-in (stubs/keystore) at the start of every Robolectric test
 * environment, before the application object is created, so an application from the manifest
 * (PriravexApp, whose onCreate already reads TokenStorage through the sync scheduler) finds
 * "AndroidKeyStore". Registered in META-INF/services as a Robolectric lifecycle plugin.
 */
package ru.priravex.app.testing

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import ru.priravex.stubs.keystore.AndroidKeyStoreStandIn

class KeyStoreStandInPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        AndroidKeyStoreStandIn.install()
    }
}
