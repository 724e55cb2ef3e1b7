/*
 * Closes the avatar sheet and starts the system photo picker, limited to images; the chosen Uri
 * arrives through the launcher's own result callback.
 */
package ru.priravex.app.ui.profile

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState

internal class PickImageAction(
    private val pickImageLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val showAvatarSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Sheet state is shared with ShowAvatarSheetAction and DeleteAvatarAction; clearing it
        // first hides the sheet before the picker opens.
        showAvatarSheet.value = false
        pickImageLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }
}
