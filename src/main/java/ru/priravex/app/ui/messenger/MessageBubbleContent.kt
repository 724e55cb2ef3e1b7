/*
 * Draws the body of one chat message bubble: an optional sender label, the text or a deleted
 * placeholder, inline previews of image attachments, a save button for each attachment and the
 * send time. Build it with the message, chat and view model, then call it inside a composition.
 * Tapping an attachment stores it in fileToSave and opens the system create-document picker
 * through savePicker.
 */
package ru.priravex.app.ui.messenger

import android.content.Intent
import android.graphics.Bitmap
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilePresent
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class MessageBubbleContent(
    private val message: ChatMessage,
    private val chat: Chat,
    private val vm: MessengerViewModel,
    private val savePicker: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val fileToSave: MutableState<ChatAttachment?>
) {
    @Composable
    operator fun invoke() {
        Column(Modifier.padding(horizontal = 12.dp, vertical = 8.dp), Arrangement.Top, Alignment.Start) {
            // Sender names appear only on other people's messages, and only in chats whose type is
            // not DIRECT. A missing sender gives an empty label.
            if (!message.mine && chat.type != "DIRECT") {
                Text(message.sender.orEmpty(), color = MsgYellow, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelMedium)
            }
            // A deleted message always shows the placeholder, even if its body is still set. A
            // live message with a null or blank body shows no text line.
            if (message.deleted || !message.body.isNullOrBlank()) {
                Text(if (message.deleted) "Сообщение удалено" else message.body.orEmpty(), color = MsgWhite, style = MaterialTheme.typography.bodyMedium)
            }
            // Deleted messages hide every attachment, including its save button.
            if (!message.deleted) {
                message.attachments.orEmpty().forEach { attachment ->
                    if (attachment.mime.startsWith("image/")) {
                        // The bitmap starts as null and is reloaded when the attachment id or view
                        // model changes. The preview appears only after vm.image returns a bitmap,
                        // and a null result draws nothing.
                        val imageBytes by produceState<Bitmap?>(null, attachment.id, vm) { value = vm.image(attachment) }
                        imageBytes?.let { Image(it.asImageBitmap(), attachment.name, Modifier.fillMaxWidth().heightIn(max = 220.dp).clip(RoundedCornerShape(8.dp)), contentScale = ContentScale.Fit) }
                    }
                    // Every attachment gets a save button, whether or not it is an image.
                    // fileToSave is set before launch, so it already names the chosen file when
                    // the picker returns. The button is disabled while vm.busy is true.
                    TextButton(
                        onClick = {
                            fileToSave.value = attachment
                            savePicker.launch(Intent(Intent.ACTION_CREATE_DOCUMENT).apply { addCategory(Intent.CATEGORY_OPENABLE); type = attachment.mime; putExtra(Intent.EXTRA_TITLE, attachment.name) })
                        },
                        enabled = !vm.busy
                    ) { Icon(Icons.Default.FilePresent, null, Modifier.size(16.dp)); Text(" ${attachment.name} ${humanSize(attachment.size)}") }
                }
            }
            Text(msgTime(message.time), Modifier.align(Alignment.End).padding(top = 4.dp), color = MsgMuted, style = MaterialTheme.typography.labelSmall)
        }
    }
}
