/*
 * Cancels a pending upload by clearing both the picked file and its target chat id.
 */
package ru.priravex.app.ui.messenger

import android.net.Uri
import androidx.compose.runtime.MutableState

private class ClearPickerAction(
    private val pickedFile: MutableState<Uri?>,
    private val uploadChat: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        pickedFile.value = null
        uploadChat.value = null
    }
}
