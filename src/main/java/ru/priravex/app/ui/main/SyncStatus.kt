/*
 * Maps the pending count and connectivity to one status, with no network taking priority over any
 * count.
 */
package ru.priravex.app.ui.main

enum class SyncStatus {
    Idle,
    Pending,
    Offline;

    companion object {
        fun from(pendingCount: Int, hasNetwork: Boolean): SyncStatus = when {
            !hasNetwork -> Offline
            pendingCount == 0 -> Idle
            else -> Pending
        }
    }
}
