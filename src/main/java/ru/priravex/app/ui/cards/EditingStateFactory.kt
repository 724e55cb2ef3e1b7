package ru.priravex.app.ui.cards

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Initial state of the editing flag: the card starts in view mode. */
internal val EditingStateFactory: () -> MutableState<Boolean> = {
    mutableStateOf(false)
}
