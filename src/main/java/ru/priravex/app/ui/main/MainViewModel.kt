/*
 * Holds the main screen's state in one StateFlow that several coroutines in viewModelScope write
 * to independently: the profile load, an observer of pending count plus network, and an observer
 * of rejected operations. Each writer uses update with copy, so it changes only its own fields and
 * doesn't overwrite what the other writers set. User actions (manual sync, loading sync errors,
 * clearing the snackbar, logout) either write into the same state or call the repositories and the
 * scheduler. The snackbar message can be set by several of these paths and stays until
 * clearSnackbar resets it to null.
 */
package ru.priravex.app.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.model.UserRole
import ru.priravex.app.data.repository.AuthRepository
import ru.priravex.app.data.repository.SyncRepository
import ru.priravex.app.data.storage.TokenStorage
import ru.priravex.app.util.NetworkStatusObserver
import ru.priravex.app.worker.SyncScheduler

class MainViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val syncRepository: SyncRepository,
    private val networkStatusObserver: NetworkStatusObserver,
    private val syncScheduler: SyncScheduler,
    private val tokenStorage: TokenStorage
) : ViewModel() {

    private val _state = MutableStateFlow(MainUiState())
    val state: StateFlow<MainUiState> = _state.asStateFlow()

    init {
        loadUser()
        observeSyncState()
        observeRejectedOperations()
    }

    /**
     * True only when tokens are stored and the given session equals the stored session id; with no
     * tokens the id is never compared.
     */
    fun isPushSession(session: String): Boolean =
        tokenStorage.hasTokens() && tokenStorage.getSessionId() == session

    fun loadUser() {
        viewModelScope.launch {
            when (val result = authRepository.getMe()) {
                is ApiResult.Success -> _state.update { state ->
                    state.copy(
                        userName = result.data.fullName,
                        role = UserRole.fromString(result.data.role),
                        isLoaded = true,
                        hasSubscription = !result.data.paidUntil.isNullOrEmpty()
                    )
                }
                // Fall back to the role cached locally when the profile can't be fetched
                is ApiResult.Error -> _state.update { state ->
                    state.copy(
                        role = UserRole.fromString(tokenStorage.getUserRole().orEmpty()),
                        isLoaded = true
                    )
                }
            }
        }
    }

    private fun observeSyncState() {
        viewModelScope.launch {
            // combine emits once both flows have produced a value and then on every change of
            // either, so the status is always computed from the latest pair; e.g. 3 pending with
            // no network gives Offline.
            combine(
                syncRepository.observePendingCount(),
                networkStatusObserver.observe()
            ) { pendingCount, hasNetwork ->
                Triple(pendingCount, hasNetwork, SyncStatus.from(pendingCount, hasNetwork))
            }.collect { (pendingCount, hasNetwork, status) ->
                _state.update {
                    it.copy(
                        pendingCount = pendingCount,
                        hasNetwork = hasNetwork,
                        syncStatus = status
                    )
                }
            }
        }
    }

    private fun observeRejectedOperations() {
        viewModelScope.launch {
            // A snackbar message is set only when the count is positive and differs from the
            // stored one, so going from 2 to 2 keeps the old message, going from 2 to 3 shows a
            // new one, and dropping to 0 never sets one.
            syncRepository.observeRejectedCount().collect { count ->
                _state.update { state ->
                    val shouldShowSnackbar =
                        count > 0 && count != state.rejectedCount
                    state.copy(
                        rejectedCount = count,
                        snackbarMessage = if (shouldShowSnackbar) {
                            "Ошибки синхронизации: $count"
                        } else {
                            state.snackbarMessage
                        }
                    )
                }
            }
        }
    }

    fun loadSyncErrors() {
        viewModelScope.launch {
            try {
                val errors = syncRepository.getRejectedOperations().map { op ->
                    "${op.operationType}: ${op.rejectReason ?: "Причина не указана"}"
                }
                _state.update { it.copy(syncErrors = errors) }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the scope still stops the coroutine instead of being
                // reported as a load failure.
                throw e
            } catch (e: Exception) {
                _state.update { it.copy(syncErrors = listOf("Не удалось загрузить ошибки")) }
            }
        }
    }

    fun triggerSync() {
        // Reads the last network value kept in state, so before the network flow first emits, this
        // check uses the MainUiState default.
        if (!_state.value.hasNetwork) {
            _state.update {
                it.copy(snackbarMessage = "Нет сети. Синхронизация начнётся при её появлении.")
            }
            return
        }

        syncScheduler.syncNow()
        _state.update {
            it.copy(snackbarMessage = "Синхронизация запущена")
        }
    }

    /**
     * Sends the queued operations now (the sync dialog's "Send"), then refreshes the rejected list;
     * onDone gets true when every sent operation was confirmed or nothing was queued.
     */
    fun syncPending(onDone: (Boolean) -> Unit) {
        viewModelScope.launch {
            val ok = syncRepository.pushPending()
            loadSyncErrors()
            onDone(ok)
        }
    }

    fun clearSnackbar() {
        _state.update { it.copy(snackbarMessage = null) }
    }

    fun logout(onDone: () -> Unit) {
        viewModelScope.launch {
            // onDone runs only after logout returns; if the scope is cancelled first, it is not
            // called.
            authRepository.logout()
            onDone()
        }
    }
}
