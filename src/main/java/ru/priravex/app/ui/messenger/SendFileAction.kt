/*
 * Sends the picked file only if the open chat is still the one the upload was started for, then
 * always clears both pick states.
 */
package ru.priravex.app.ui.messenger

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState

private class SendFileAction(
    private val vm: MessengerViewModel,
    private val context: Context,
    private val uri: Uri,
    private val uploadChat: MutableState<String?>,
    private val pickedFile: MutableState<Uri?>,
) : () -> Unit {
    override fun invoke() {
        if (vm.selected?.id == uploadChat.value) vm.sendFile(context.applicationContext, uri)
        pickedFile.value = null
        uploadChat.value = null
    }
}
