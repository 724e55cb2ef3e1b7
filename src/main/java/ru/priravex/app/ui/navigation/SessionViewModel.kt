/*
 * Turns TokenStorage session-end events into a Unit sign-out signal for the UI.
 */
package ru.priravex.app.ui.navigation

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import ru.priravex.app.data.storage.TokenStorage

@HiltViewModel
class SessionViewModel @Inject constructor(
    private val tokenStorage: TokenStorage,
) : ViewModel() {

    /**
     * Each event is checked with hasTokens() as it arrives. If tokens are present at that moment,
     * the event is dropped. The value a subscriber receives first is the current count, not a new
     * end of session, so it is skipped.
     */
    val signedOut: Flow<Unit> = tokenStorage.sessionEnded
        .drop(1)
        .filter { !tokenStorage.hasTokens() }
        .map { }
}
