/*
 * Sets the shared avatar sheet flag to true when invoked; the pick-image and delete actions set it
 * back to false.
 */
package ru.priravex.app.ui.profile

import androidx.compose.runtime.MutableState

/**
 * Opens the avatar bottom sheet.
 */
private class ProfileScreenShowAvatarSheetAction(
    private val showAvatarSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAvatarSheet.value = true
    }
}
