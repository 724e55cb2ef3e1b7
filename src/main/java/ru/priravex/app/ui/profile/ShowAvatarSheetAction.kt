/*
 * Opens the avatar sheet by setting its shared boolean state to true.
 */
package ru.priravex.app.ui.profile

import androidx.compose.runtime.MutableState

internal class ShowAvatarSheetAction(
    private val showAvatarSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAvatarSheet.value = true
    }
}
