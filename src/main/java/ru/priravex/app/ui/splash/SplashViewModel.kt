/*
 * Decides where the app goes after launch. It opens the account database, runs the server version
 * check, passes the server's feature list to ServerCapabilities, then routes to an update screen,
 * the main screen or login. Every result goes through one StateFlow, which starts at Loading.
 * check runs once from init and can be called again to retry.
 */
package ru.priravex.app.ui.splash

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.priravex.app.data.local.AccountDatabases
import ru.priravex.app.data.repository.AuthRepository
import ru.priravex.app.data.repository.VersionRepository
import ru.priravex.app.data.storage.ServerCapabilities

class SplashViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val versionRepository: VersionRepository,
    private val databases: AccountDatabases,
    private val serverCapabilities: ServerCapabilities
) : ViewModel() {

    private val tag = "SplashVM"

    /**
     * Starts at Loading, so the UI has a value to show before the launched coroutine does any
     * work.
     */
    private val _state = MutableStateFlow<SplashState>(SplashState.Loading)
    val state: StateFlow<SplashState> = _state.asStateFlow()

    /** Set once the available-update dialog has been shown, so a later check does not repeat it. */
    private var updateOffered = false

    init {
        check()
    }

    /**
     * Each call sets the state back to Loading and repeats the whole sequence in a new coroutine
     * in viewModelScope.
     */
    fun check() {
        viewModelScope.launch {
            _state.value = SplashState.Loading

            // Прогреваем БД аккаунта на IO-потоке до проверки версии,
            // чтобы первое открытие БД не происходило в главном потоке.
            withContext(Dispatchers.IO) {
                // A failed warmup is only logged, so the version and login checks still run.
                try {
                    // Reading writableDatabase makes the helper open the current account's
                    // database, including any creation or migration, on the IO dispatcher.
                    databases.current().openHelper.writableDatabase
                    Log.d(tag, "DB warmed up")
                } catch (e: Exception) {
                    Log.e(tag, "DB warmup failed", e)
                }
            }

            val versionResult = versionRepository.checkVersion()

            // When the version check fails, capabilities are left untouched and no update state is
            // set, so control falls straight through to the login check.
            if (versionResult.success) {
                // Capabilities с сервера; без info передаётся null.
                serverCapabilities.update(versionResult.info?.features)
                if (versionResult.isUpdateRequired) {
                    // The !! relies on the repository always including info when it reports that
                    // an update is required.
                    val info = versionResult.info!!
                    _state.value = SplashState.UpdateRequired(
                        version = info.version,
                        url = info.url,
                        notes = info.releaseNotes,
                        sha256 = info.sha256,
                    )
                    // Returning here means a required update never reaches the main or login
                    // routing.
                    return@launch
                }
                // An available update is offered once; "Later" runs check again, which then goes
                // on to the main or login routing.
                if (versionResult.isUpdateAvailable && !updateOffered) {
                    val info = versionResult.info!!
                    _state.value = SplashState.UpdateAvailable(
                        version = info.version,
                        url = info.url,
                        notes = info.releaseNotes,
                        sha256 = info.sha256,
                    )
                    updateOffered = true
                    return@launch
                }
            }

            // Проверяем авторизацию.
            if (authRepository.isLoggedIn()) {
                // Only the login status chooses the final destination, whatever the version check
                // returned.
                _state.value = SplashState.GoToMain
            } else {
                _state.value = SplashState.GoToLogin
            }
        }
    }
}
