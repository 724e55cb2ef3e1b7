/*
 * Wraps the avatar photo-picker launch as a no-argument callback: invoking it first sets the
 * shared avatar sheet flag to false, then starts the given launcher with a visual media request.
 */
package ru.priravex.app.ui.profile

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState

/**
 * Closes the sheet and launches the photo picker for a new avatar.
 */
private class ProfileScreenPickImageAction(
    private val pickImageLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val showAvatarSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showAvatarSheet.value = false
        // ImageOnly limits the picker to images, so videos cannot be chosen as an avatar.
        pickImageLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }
}
