/*
 * Watches the device's Wi-Fi, Ethernet and cellular networks and turns connectivity events into
 * sync requests on SyncScheduler. start() registers one shared callback with ConnectivityManager,
 * and stop() unregisters it, with the started flag keeping the two balanced. A network becoming
 * available asks for an immediate sync, while later capability changes only enqueue one if none is
 * already pending.
 */
package ru.priravex.app.worker

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NetworkMonitor @Inject constructor(
    @ApplicationContext private val context: Context,
    private val syncScheduler: SyncScheduler
) {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Set only after registration succeeds, so a failed start() can be tried again and stop()
     * never unregisters a callback that was never registered.
     */
    private var started = false

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            Log.d(TAG, "Network available → sync now")
            syncScheduler.syncNow()
        }

        override fun onCapabilitiesChanged(
            network: Network,
            capabilities: NetworkCapabilities
        ) {
            // True whenever the network uses one of the three transports the request admits.
            // Capability updates can arrive many times for one network, and the KEEP policy in
            // scheduleOneTime stops them from stacking work.
            val hasInternet = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)

            if (hasInternet) {
                Log.d(TAG, "Network validated → schedule sync")
                syncScheduler.scheduleOneTime()
            }
        }

        override fun onLost(network: Network) {
            Log.d(TAG, "Network lost")
        }
    }

    fun start() {
        if (started) return

        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()

        try {
            connectivityManager.registerNetworkCallback(request, callback)
            started = true
            Log.d(TAG, "NetworkMonitor started")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to register network callback: ${e.message}", e)
        }
    }

    fun stop() {
        if (!started) return
        runCatching {
            connectivityManager.unregisterNetworkCallback(callback)
        }
        started = false
    }

    companion object {
        private const val TAG = "NetworkMonitor"
    }
}
