/*
 * Immutable main-screen state: the user's name and role, pending and rejected counts, sync errors
 * and status, network availability, an optional snackbar message and a subscription flag.
 */
package ru.priravex.app.ui.main

import ru.priravex.app.data.model.UserRole

/**
 * With defaults nothing is loaded: isLoaded is false, role UNKNOWN, no network, Idle sync, zero
 * counts.
 */
data class MainUiState(
    val userName: String = "",
    val role: UserRole = UserRole.UNKNOWN,
    val isLoaded: Boolean = false,
    val pendingCount: Int = 0,
    val rejectedCount: Int = 0,
    val syncErrors: List<String> = emptyList(),
    val hasNetwork: Boolean = false,
    val syncStatus: SyncStatus = SyncStatus.Idle,
    val snackbarMessage: String? = null,
    /** Подписка активна; по умолчанию true. */
    val hasSubscription: Boolean = true,
)
