package ru.priravex.app.ui.profile

import androidx.compose.runtime.MutableState

/**
 * Closes the sheet and deletes the current avatar.
 */
private class ProfileScreenDeleteAvatarAction(
    private val viewModel: ProfileViewModel,
    private val showAvatarSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The sheet closes before the delete call, whatever that call's outcome.
        showAvatarSheet.value = false
        viewModel.deleteAvatar()
    }
}
