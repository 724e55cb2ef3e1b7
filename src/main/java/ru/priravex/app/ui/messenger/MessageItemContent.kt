/*
 * Renders one chat message as a lazy-list item: the index picks a message from items, and a Row
 * pushes its rounded bubble to the right for the user's own messages or to the left for others.
 * The bubble's body is handed to MessageBubbleContent along with the shared view model, save
 * picker and pending-file state. Call it directly (content(scope, index)) from the item lambda:
 * the Compose compiler gives a class no bridge for the composable function interface, so handed on
 * as a function value it fails at run time.
 */
package ru.priravex.app.ui.messenger

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class MessageItemContent(
    private val items: List<ChatMessage>,
    private val chat: Chat,
    private val vm: MessengerViewModel,
    private val savePicker: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val fileToSave: MutableState<ChatAttachment?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        i: Int,
    ) {
        // Throws if i falls outside items, so the list's item count has to come from items.size.
        val m = items[i]
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = if (m.mine) Arrangement.End else Arrangement.Start, verticalAlignment = Alignment.Top) {
            // The bubble is capped at 82% of the row and shrinks to fit shorter content. The
            // bottom corner on the sender's side is cut to 4.dp: bottomEnd for own messages,
            // bottomStart for others.
            Surface(
                modifier = Modifier.fillMaxWidth(0.82f).wrapContentWidth(if (m.mine) Alignment.End else Alignment.Start, unbounded = false),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomStart = if (m.mine) 16.dp else 4.dp, bottomEnd = if (m.mine) 4.dp else 16.dp),
                color = if (m.mine) Color(0xFF423719) else MsgPanel,
            ) {
                MessageBubbleContent(message = m, chat = chat, vm = vm, savePicker = savePicker, fileToSave = fileToSave)()
            }
        }
    }
}
