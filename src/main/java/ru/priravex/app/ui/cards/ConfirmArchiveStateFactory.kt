package ru.priravex.app.ui.cards

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** Initial state of the archive confirmation flag: the dialog starts hidden. */
internal val ConfirmArchiveStateFactory: () -> MutableState<Boolean> = {
    mutableStateOf(false)
}
