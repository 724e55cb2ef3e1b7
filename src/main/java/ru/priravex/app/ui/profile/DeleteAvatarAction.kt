/*
 * Hides the avatar sheet, then asks the view model to delete the avatar.
 */
package ru.priravex.app.ui.profile

import androidx.compose.runtime.MutableState

internal class DeleteAvatarAction(
    private val viewModel: ProfileViewModel,
    private val showAvatarSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The sheet closes at once, without waiting for the deletion to finish.
        showAvatarSheet.value = false
        viewModel.deleteAvatar()
    }
}
