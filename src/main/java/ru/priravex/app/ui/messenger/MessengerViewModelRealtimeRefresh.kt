/*
 * Private suspend hook that just delegates to refresh().
 */
package ru.priravex.app.ui.messenger

private suspend fun MessengerViewModel.realtimeRefresh() {
    // Realtime events trigger a normal refresh.
    refresh()
}
