/*
 * Finds a compatible HTTP server on the local network, either by scanning the device's /24 subnet
 * or by checking one address the user typed. detectLocalSubnet reads the active network from
 * ConnectivityManager and yields the first three octets of its first non-loopback IPv4 address.
 * scanSubnet feeds that prefix into concurrent probeHealth calls over hosts .1 to .254.
 * probeManual runs the same health check with longer timeouts on a normalizeUrl result. Both paths
 * accept a host only when the health JSON has status "ok" and a non-blank version, and "db" equal
 * to "ok" becomes a boolean flag. The singleton shares only the context and the probe client, so
 * calls keep no state between them.
 */
package ru.priravex.app.data.discovery

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.Inet4Address
import java.net.SocketTimeoutException
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Авто-обнаружение «нашего» сервера в локальной сети.
 *
 * Стратегия:
 *  1) [detectLocalSubnet] — определяем префикс LAN из [LinkProperties] активной сети.
 *  2) [scanSubnet] — параллельно бьёмся на `<prefix>.1-254:8000/api/v1/health`.
 *  3) Принимаем сервер, если `status == "ok"` и `version` не пустой.
 */
@Singleton
class ServerDiscovery @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    companion object {
        private const val TAG = "Discovery"
        /**
         * Shared by the scanSubnet default argument and normalizeUrl, so a host entered without a
         * port is checked on the same port that the scan uses.
         */
        private const val DEFAULT_PORT = 8000

        /** Таймаут на один probe. */
        private const val PROBE_TIMEOUT_MS = 800L

        /** Максимум параллельных probe-запросов. */
        private const val CONCURRENCY = 32
    }

    /**
     * Отдельный OkHttpClient для probe. Отличается от основного:
     *  - очень короткие timeouts (800мс connect + read) — без этого подсеть из
     *    свободных IP будет висеть 254 × 10 сек,
     *  - отключены retry — на сбое probe идёт дальше,
     *  - follows=false — не слушаем редиректы, сразу "не тот".
     */
    private val scanClient = OkHttpClient.Builder()
        .connectTimeout(PROBE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        .readTimeout(PROBE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        .callTimeout(PROBE_TIMEOUT_MS + 200, TimeUnit.MILLISECONDS)
        .retryOnConnectionFailure(false)
        .followRedirects(false)
        .build()

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Определить локальный IPv4-префикс /24 для LAN активной сети.
     * Возвращает `"172.26.47"` или `"192.168.1"`, либо null если нет Wi-Fi/Ethernet.
     */
    fun detectLocalSubnet(): String? {
        // Each missing step below returns null after an error log, so the caller learns only that
        // no prefix exists; the log holds the reason.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (cm == null) {
            android.util.Log.e(TAG, "❌ ConnectivityManager = null")
            return null
        }

        val activeNetwork = cm.activeNetwork
        if (activeNetwork == null) {
            android.util.Log.e(TAG, "❌ activeNetwork = null (нет сети?)")
            return null
        }
        android.util.Log.d(TAG, "✓ activeNetwork = $activeNetwork")

        val caps = cm.getNetworkCapabilities(activeNetwork)
        if (caps == null) {
            android.util.Log.e(TAG, "❌ getNetworkCapabilities = null")
            return null
        }

        val isWifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        val isEthernet = caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        // The VPN and cellular flags are only logged; the check below decides on the Wi-Fi and
        // Ethernet transports alone.
        val isVpn = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        val isCell = caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        android.util.Log.d(TAG, "✓ transports: wifi=$isWifi, eth=$isEthernet, vpn=$isVpn, cell=$isCell")

        // Проверяем что мы на WIFI или Ethernet (не cellular)
        if (!isWifi && !isEthernet) {
            android.util.Log.e(TAG, "❌ Нет Wi-Fi/Ethernet — скан невозможен")
            return null
        }

        val linkProps = cm.getLinkProperties(activeNetwork)
        if (linkProps == null) {
            android.util.Log.e(TAG, "❌ getLinkProperties = null")
            return null
        }

        for (la in linkProps.linkAddresses) {
            android.util.Log.d(TAG, "  linkAddress: ${la.address} (prefix=${la.prefixLength})")
        }

        // prefixLength is logged but not used, so the result always treats the network as /24,
        // even when the real mask is wider or narrower.
        val ipv4 = linkProps.linkAddresses
            .map { it.address }
            .firstOrNull { it is Inet4Address && !it.isLoopbackAddress } as? Inet4Address

        if (ipv4 == null) {
            android.util.Log.e(TAG, "❌ В linkAddresses нет IPv4")
            return null
        }

        val hostAddress = ipv4.hostAddress
        if (hostAddress == null) {
            android.util.Log.e(TAG, "❌ ipv4.hostAddress = null")
            return null
        }

        val parts = hostAddress.split(".")
        if (parts.size != 4) {
            android.util.Log.e(TAG, "❌ Некорректный IPv4: $hostAddress")
            return null
        }
        val prefix = parts.take(3).joinToString(".") // первые 3 октета → /24
        android.util.Log.i(TAG, "✓ Мой IP = $hostAddress → subnet = $prefix")
        return prefix
    }

    /**
     * Просканировать подсеть `subnetPrefix.1`-`subnetPrefix.254` на [port] параллельно.
     * [onProgress] дёргается на каждый завершённый probe (для UI-спиннера).
     * Возвращает список найденных серверов. Порядок — по скорости ответа.
     */
    suspend fun scanSubnet(
        subnetPrefix: String,
        port: Int = DEFAULT_PORT,
        onProgress: (done: Int, total: Int) -> Unit = { _, _ -> },
    ): List<DiscoveredServer> = withContext(Dispatchers.IO) {
        // Hosts .0 and .255 are skipped, which gives 254 probes per scan.
        val total = 254
        val checked = AtomicInteger(0)
        // Probes finish on several IO threads, so adds must be synchronized; entries end up in
        // order of response, not in host order.
        val found = Collections.synchronizedList(mutableListOf<DiscoveredServer>())
        // Allows at most 32 probes at once. Each probe is capped by the 1000 ms callTimeout, so
        // 254 probes run in about 8 waves, and a subnet with no hosts takes roughly 8 seconds.
        val gate = Semaphore(CONCURRENCY)

        android.util.Log.i(TAG, "🚀 Скан $subnetPrefix.1-$subnetPrefix.$total:$port (concurrency=$CONCURRENCY, timeout=${PROBE_TIMEOUT_MS}ms)")

        // coroutineScope returns only after all 254 jobs finish. probeHealth catches its own
        // errors, but an exception from onProgress would cancel the remaining probes and reach the
        // caller.
        coroutineScope {
            (1..total).map { i ->
                async(Dispatchers.IO) {
                    gate.withPermit {
                        val host = "$subnetPrefix.$i"
                        val baseUrl = "http://$host:$port"
                        val server = probeHealth(baseUrl)
                        if (server != null) found.add(server)
                        // The counter is atomic, so each value from 1 to 254 is reported exactly
                        // once. The callback still runs on an IO thread, so UI code must switch
                        // threads itself.
                        onProgress(checked.incrementAndGet(), total)
                    }
                }
            }.awaitAll()
        }

        android.util.Log.i(TAG, "✅ Скан завершён. Найдено серверов: ${found.size}")
        // Returns a plain snapshot, so the caller never holds the synchronized list.
        found.toList()
    }

    /**
     * Probe конкретного [baseUrl]. Запрашиваем только `/health`.
     * Возвращает [DiscoveredServer] или null, если там не наш сервер.
     */
    private fun probeHealth(baseUrl: String): DiscoveredServer? {
        // Makes a blocking call, so it is only called from within the IO context of scanSubnet.
        return try {
            val req = Request.Builder().url("$baseUrl/api/v1/health").get().build()
            scanClient.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) return null
                // A return from inside the inline use block exits probeHealth directly, and use
                // still closes the response.
                val body = resp.body?.string() ?: return null
                // A body that is not JSON throws JSONException here, which the generic catch logs
                // as a warning and turns into null.
                val root = JSONObject(body)
                val status = root.optString("status")
                val version = root.optString("version")
                val db = root.optString("db")
                if (status == "ok" && version.isNotBlank()) {
                    android.util.Log.i(TAG, "🎯 НАЙДЕН СЕРВЕР: $baseUrl (version=$version, db=$db)")
                    return DiscoveredServer(baseUrl, version, db == "ok")
                } else {
                    android.util.Log.d(TAG, "  $baseUrl — ответ есть, но не наш: status='$status', version='$version'")
                }
                null
            }
        } catch (e: SocketTimeoutException) {
            // Timeouts and refused connections are normal for empty addresses, so they return null
            // without logging.
            null
        } catch (e: java.net.ConnectException) {
            null
        } catch (e: Exception) {
            android.util.Log.w(TAG, "  probe $baseUrl → ${e::class.java.simpleName}: ${e.message}")
            null
        }
    }

    /**
     * Ручная проверка: пользователь ввёл базу. Вернуть успех/ошибка.
     * Логирует всё для отладки.
     *
     * Принимает формат: "172.26.47.63:8000" или "http://172.26.47.63:8000" или "http://172.26.47.63"
     */
    suspend fun probeManual(url: String): Result<DiscoveredServer> = withContext(Dispatchers.IO) {
        try {
            val baseUrl = normalizeUrl(url)
            android.util.Log.d(TAG, "probeManual: '$url' → '$baseUrl'")

            // newBuilder keeps the no-retry and no-redirect settings of scanClient but raises the
            // limits to 3 s connect/read and 4 s per call, since a single typed host can afford a
            // longer wait.
            val client = scanClient.newBuilder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .callTimeout(4, TimeUnit.SECONDS)
                .build()

            val healthUrl = "$baseUrl/api/v1/health"
            android.util.Log.d(TAG, "GET $healthUrl")

            val req = Request.Builder().url(healthUrl).get().build()
            client.newCall(req).execute().use { resp ->
                android.util.Log.d(TAG, "Ответ: ${resp.code}")

                if (!resp.isSuccessful) {
                    // Leaves withContext from inside use, so the response is closed before the
                    // failure result is returned.
                    return@withContext Result.failure(
                        IllegalStateException("Сервер ответил кодом ${resp.code}")
                    )
                }

                // An empty body makes JSONObject throw, which ends in the generic catch below with
                // the parser's message.
                val body = resp.body?.string() ?: ""
                android.util.Log.d(TAG, "Body: $body")

                val root = JSONObject(body)
                val status = root.optString("status")
                val version = root.optString("version")
                val db = root.optString("db")

                if (status != "ok" || version.isBlank()) {
                    return@withContext Result.failure(
                        IllegalStateException("Ответ не похож на сервер ДетальМаркет")
                    )
                }

                // Uses the normalized baseUrl, not the raw input, so callers get the same form
                // that the scan produces.
                Result.success(DiscoveredServer(baseUrl, version, db == "ok"))
            }
        } catch (e: java.net.SocketTimeoutException) {
            Result.failure(IllegalStateException("Превышено время ожидания"))
        } catch (e: java.net.ConnectException) {
            Result.failure(IllegalStateException("Не удалось подключиться"))
        } catch (e: Exception) {
            // Every failure path wraps the error in IllegalStateException, so callers only need
            // the message text.
            Result.failure(IllegalStateException(e.message ?: "Ошибка подключения"))
        }
    }

    private fun normalizeUrl(raw: String): String {
        var url = raw.trim().trimEnd('/')

        // Добавляем http:// если нет протокола
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://$url"
        }

        // Добавляем порт :8000 если хоста без порта
        val hostPort = url.substringAfter("://")
        if (!hostPort.contains(":")) {
            url = "$url:$DEFAULT_PORT"
        }

        return url.trimEnd('/')
    }
}
