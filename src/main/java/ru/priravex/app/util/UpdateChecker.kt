/*
 * Downloads and installs app updates. startUpdate fetches the APK the version check offered into
 * the cache, has ApkUpdateValidator compare it with the installed app (checksum, package, version,
 * signing key) and hands a valid file to the system PackageInstaller, which asks the user to
 * confirm. Refusals and failures are shown as a toast. checkForUpdates asks the server for its
 * version at start and starts the update by itself only when the offered version is newer and
 * marked critical; other updates are offered by the splash dialog.
 */
package ru.priravex.app.util

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.pm.PackageInfoCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.priravex.app.data.api.ApiResponse
import ru.priravex.app.data.model.VersionCheckDto
import ru.priravex.app.di.NetworkModule

object UpdateChecker {

    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    private var receiverRegistered = false

    fun checkForUpdates(context: Context, scope: CoroutineScope): Job = scope.launch {
        val info = withContext(Dispatchers.IO) {
            runCatching {
                client.newCall(Request.Builder().url(NetworkModule.baseUrl() + "version").build()).execute().use { r ->
                    val type = object : TypeToken<ApiResponse<VersionCheckDto>>() {}.type
                    Gson().fromJson<ApiResponse<VersionCheckDto>>(r.body?.string(), type)?.data
                }
            }.getOrNull()
        } ?: return@launch
        val installed = installedInfo(context.applicationContext).versionName
        if (info.critical && ApkUpdateValidator.isNewerVersion(installed, info.version)) {
            startUpdate(context, scope, info.url, info.sha256)
        }
    }

    fun startUpdate(context: Context, scope: CoroutineScope, url: String, sha256: String?): Job {
        val app = context.applicationContext
        return scope.launch {
            val error = try {
                withContext(Dispatchers.IO) { downloadAndInstall(app, url, sha256) }
            } catch (e: Exception) {
                "Не удалось скачать обновление: ${e.message ?: e.javaClass.simpleName}"
            }
            if (error != null) Toast.makeText(app, error, Toast.LENGTH_LONG).show()
        }
    }

    /** The downloaded package; a new download replaces the previous one. */
    fun apkFile(context: Context): File = File(context.cacheDir, "update.apk")

    /** Returns the text to show, or null once the file went to the installer. */
    private fun downloadAndInstall(context: Context, url: String, sha256: String?): String? {
        val file = apkFile(context)
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) return "Не удалось скачать обновление: HTTP ${response.code}"
            file.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
        }
        val actual = MessageDigest.getInstance("SHA-256").digest(file.readBytes()).toHex()
        val archive = context.packageManager.getPackageArchiveInfo(file.path, SIGNERS_FLAG)
        val error = ApkUpdateValidator.validate(installedInfo(context), archive?.toApkInfo(), sha256, actual)
        if (error != null) return error
        install(context, file)
        return null
    }

    private fun installedInfo(context: Context): ApkUpdateValidator.ApkInfo =
        context.packageManager.getPackageInfo(context.packageName, SIGNERS_FLAG).toApkInfo()

    @Suppress("DEPRECATION")
    private val SIGNERS_FLAG =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) PackageManager.GET_SIGNING_CERTIFICATES else PackageManager.GET_SIGNATURES

    @Suppress("DEPRECATION")
    private fun PackageInfo.toApkInfo() = ApkUpdateValidator.ApkInfo(
        packageName = packageName,
        versionName = versionName.orEmpty(),
        versionCode = PackageInfoCompat.getLongVersionCode(this),
        signers = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) signingInfo?.apkContentsSigners else signatures).orEmpty()
            .map { MessageDigest.getInstance("SHA-256").digest(it.toByteArray()).toHex() }.toSet(),
    )

    private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it.toInt() and 0xff) }

    /** Streams the file into an installer session; the system then asks the user to confirm. */
    private fun install(context: Context, file: File) {
        val action = "${context.packageName}.UPDATE_STATUS"
        synchronized(this) {
            if (!receiverRegistered) {
                ContextCompat.registerReceiver(context, StatusReceiver, IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED)
                receiverRegistered = true
            }
        }
        val installer = context.packageManager.packageInstaller
        val sessionId = installer.createSession(
            PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        )
        installer.openSession(sessionId).use { session ->
            session.openWrite("update.apk", 0, file.length()).use { out ->
                file.inputStream().use { it.copyTo(out) }
                session.fsync(out)
            }
            val status = PendingIntent.getBroadcast(
                context, sessionId, Intent(action).setPackage(context.packageName),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
            )
            session.commit(status.intentSender)
        }
    }

    /** Opens the system confirmation the installer asks for, or reports a failed install. */
    private object StatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)) {
                PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                    @Suppress("DEPRECATION")
                    val confirm = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: return
                    context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                PackageInstaller.STATUS_SUCCESS -> Unit
                else -> Toast.makeText(
                    context,
                    "Обновление не установлено: ${intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE).orEmpty()}",
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    }
}
