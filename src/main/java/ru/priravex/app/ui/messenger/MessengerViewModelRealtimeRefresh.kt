/*
 * Suspend hook for each realtime event (MessengerViewModel.listenOnce) that just delegates to refresh().
 */
package ru.priravex.app.ui.messenger

internal suspend fun MessengerViewModel.realtimeRefresh() {
    // Realtime events trigger a normal refresh.
    refresh()
}
