/*
 * Renders the messenger: a searchable, filterable chat list, or, once the view model has a
 * selected chat, that chat's message thread with a composer, plus dialogs for confirming an upload
 * and for starting a direct chat or a group. Chats, messages, the selection, the busy flag, the
 * draft and the people list all live in MessengerViewModel. The screen keeps only transient UI
 * state and calls model methods on user actions. A messenger push target is replayed to the model
 * until it is consumed, and while the lifecycle is STARTED the model refreshes and follows the
 * event stream (realtime()). Uploads go through pick-then-confirm and are tied to the chat that
 * was open at pick time, while downloads go through a system create-document picker.
 */
package ru.priravex.app.ui.messenger

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.delay
import ru.priravex.app.push.PushNavigation

/**
 * Palette shared by every element below; MsgBg also serves as the content color on yellow buttons
 * and on the user's own bubbles.
 */
internal val MsgBg = Color(0xFF121212)
internal val MsgPanel = Color(0xFF1D1D1D)
internal val MsgLine = Color(0xFF303030)
internal val MsgYellow = Color(0xFFFACC15)
internal val MsgMuted = Color(0xFFA1A1AA)
internal val MsgWhite = Color(0xFFF4F4F5)

/**
 * The avatar load restarts whenever the chat id or avatarVersion changes. Resetting the value to
 * null first shows initials instead of the previous picture while loading, and a null result keeps
 * the initials. For example, the title "Sales team north" gives "ST", and a blank title gives "?".
 */
@Composable private fun ChatAvatar(chat: Chat, model: MessengerViewModel, size: Int = 48) {
    val bitmap by produceState<Bitmap?>(null, chat.id, chat.avatarVersion, model) { value = null; value = model.avatar(chat) }
    Box(Modifier.size(size.dp).clip(CircleShape).background(Color(0xFF39321B)), contentAlignment = Alignment.Center) {
        // Without a picture, show the initials of the first two words of the title
        bitmap?.let { Image(it.asImageBitmap(), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop) }
            ?: Text(Regex("\\s+").split(chat.title.trim()).take(2).mapNotNull { it.firstOrNull() }.joinToString("").uppercase().ifBlank { "?" }, color = MsgYellow, fontWeight = FontWeight.Bold)
    }
}
/**
 * Takes the five characters after the first 'T' of an ISO-style timestamp, so a time part of
 * 09:41:07.123 yields "09:41". A null value or one without 'T' yields an empty string.
 */
internal fun msgTime(value: String?) = (value.orEmpty().substringAfter('T', "").take(5))
@Composable fun MessengerScreen(model: MessengerViewModel = hiltViewModel()) {
    // uploadChat records which chat a pick was started for, and fileToSave carries the attachment
    // across the save-picker round trip, because the launcher callbacks receive only the activity
    // result.
    var query by remember { mutableStateOf("") }; var filter by remember { mutableIntStateOf(0) }; var showPeopleDialog by remember { mutableStateOf(false) }; var employeeQuery by remember { mutableStateOf("") }; val context = LocalContext.current; val target by PushNavigation.target.collectAsStateWithLifecycle(); var uploadChat by remember { mutableStateOf<String?>(null) }; val fileToSave = remember { mutableStateOf<ChatAttachment?>(null) }; var pickedFile by remember { mutableStateOf<Uri?>(null) }
    // A picked file is kept only if the same chat is still open. A cancelled pick (null) or a chat
    // switch clears uploadChat, so no dialog appears.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { if (it != null && model.selected?.id == uploadChat) pickedFile = it else uploadChat = null }
    // fileToSave is cleared before the result is checked, so a cancelled save leaves nothing
    // stale. The application context is passed because the download may outlive this composition.
    val savePicker = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { val attachment = fileToSave.value; fileToSave.value = null; val uri = it.data?.data; if (it.resultCode == android.app.Activity.RESULT_OK && uri != null && attachment != null) model.download(context.applicationContext, attachment, uri) }
    // Group-creation state persists across openings of the people dialog; only the mode toggle
    // resets members and title.
    var groupMode by remember { mutableStateOf(false) }; var groupTitle by remember { mutableStateOf("") }; var members by remember { mutableStateOf(setOf<String>()) }
    // Keep retrying the push target every 5 seconds until it is consumed
    LaunchedEffect(target, model.busy) { val opened = target ?: return@LaunchedEffect; if (opened.kind != "messenger" || model.busy) return@LaunchedEffect; while (PushNavigation.target.value == opened && !model.busy) { model.openTarget(opened); if (PushNavigation.target.value == opened) delay(5_000) } }
    // Read once per recomposition. In the else branch below it is smart-cast to non-null, which
    // lets the attach button use selected.id directly.
    val selected = model.selected
    // Back closes the people dialog first; only when it is already closed does Back leave the open
    // chat.
    BackHandler(selected != null || showPeopleDialog) { if (showPeopleDialog) showPeopleDialog = false else model.close() }
    val owner = LocalLifecycleOwner.current
    // repeatOnLifecycle reruns realtime() (a refresh, then the event stream) each time the screen
    // reaches STARTED and cancels it on STOP. Keying on the selected id restarts it whenever the
    // user switches chats.
    LaunchedEffect(model, owner, selected?.id) { owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) { model.realtime() } }
    // Debounce: each keystroke restarts this effect and cancels the pending delay, so the search
    // runs only after 300 ms without typing. It also runs once with the current query when the
    // dialog opens.
    LaunchedEffect(showPeopleDialog, employeeQuery) { if (showPeopleDialog) { delay(300); model.search(employeeQuery) } }
    // Opening any chat, whether from openDirect, a list tap or a push target, closes the people
    // dialog.
    LaunchedEffect(selected?.id) { if (selected != null) showPeopleDialog = false }
    Column(Modifier.fillMaxSize().background(MsgBg)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Leaving the chat is disabled while the model is busy, so a pending operation cannot
            // be interrupted from here.
            if (selected != null) { IconButton({ model.close() }, enabled = !model.busy) { AppIcon(AppImages.ArrowBack, null, tint = MsgWhite, size = 24) }; ChatAvatar(selected, model, 40) }
            // Only the type "DIRECT" is labelled as a personal conversation; every other type is
            // shown as a group.
            Column(Modifier.weight(1f)) { Text(selected?.title ?: "Сообщения", color = MsgWhite, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleLarge); if (selected != null) Text(if (selected.type == "DIRECT") "Личная переписка" else "Групповой чат", color = MsgMuted, style = MaterialTheme.typography.labelMedium) }
            // The new-conversation button exists only on the list view.
            if (selected == null) FilledIconButton({ showPeopleDialog = true }, colors = IconButtonDefaults.filledIconButtonColors(MsgYellow, MsgBg)) { AppIcon(AppImages.PersonAdd, null, size = 21) }
        }
        // Errors are shown above both the list and the thread.
        model.error?.let { Text(it, Modifier.padding(12.dp), color = Color(0xFFFCA5A5)) }
        if (selected == null) {
            OutlinedTextField(query, { query = it }, Modifier.fillMaxWidth().padding(horizontal = 14.dp), placeholder = { Text("Поиск") }, leadingIcon = { AppIcon(AppImages.Search, null, tint = MsgMuted, size = 20) }, singleLine = true, shape = RoundedCornerShape(14.dp), colors = OutlinedTextFieldDefaults.colors(focusedTextColor = MsgWhite, unfocusedTextColor = MsgWhite, focusedContainerColor = MsgPanel, unfocusedContainerColor = MsgPanel, focusedBorderColor = MsgYellow, unfocusedBorderColor = MsgLine))
            // Chip positions map to filter values 0 (all), 1 (unread) and 2 (groups), which the
            // filter below relies on.
            Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) { listOf("Все", "Непрочитанные", "Группы").forEachIndexed { i, s -> Surface(onClick = { filter = i }, shape = CircleShape, color = if (filter == i) MsgYellow else MsgPanel) { Text(s, Modifier.padding(horizontal = 12.dp, vertical = 9.dp), color = if (filter == i) MsgBg else MsgMuted, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelMedium) } } }
            // All conditions must hold. An empty query matches every title, because contains("")
            // is true. Filter 1 keeps chats with unread > 0, and filter 2 drops DIRECT chats; a
            // DIRECT chat with 3 unread appears under filter 1 but not under filter 2.
            val visible = model.chats.filter { it.title.contains(query, true) && (filter != 1 || it.unread > 0) && (filter != 2 || it.type != "DIRECT") }
            // Rows are keyed by chat id so they keep their identity when refreshes reorder the
            // list, and taps are ignored while the model is busy.
            LazyColumn(Modifier.weight(1f).fillMaxWidth()) { items(visible, key = { it.id }) { chat ->
                Row(Modifier.fillMaxWidth().clickable(enabled = !model.busy) { model.open(chat) }.padding(horizontal = 14.dp,vertical = 10.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The unread count is drawn as a badge nudged past the avatar's top-right
                    // corner.
                    Box { ChatAvatar(chat, model); if (chat.unread > 0) Text(chat.unread.toString(), Modifier.align(Alignment.TopEnd).offset(5.dp,(-3).dp).background(MsgYellow,CircleShape).padding(horizontal = 5.dp), color = MsgBg, style = MaterialTheme.typography.labelSmall) }
                    // A last message with blank text but attachments is shown as a file label. A
                    // chat with no last message shows a placeholder.
                    Column(Modifier.weight(1f)) { Text(chat.title, color = MsgWhite, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.SemiBold); Text(chat.last?.let { if (it.body.isNullOrBlank() && !it.attachments.isNullOrEmpty()) "Файл" else it.body.orEmpty() } ?: "Пока нет сообщений", color = MsgMuted, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall) }
                    Text(msgTime(chat.last?.time), color = MsgMuted, style = MaterialTheme.typography.labelSmall)
                }
                // The 74 dp indent is 14 dp row padding plus the 48 dp avatar plus 12 dp spacing,
                // so dividers start under the title column.
                HorizontalDivider(color = MsgLine.copy(alpha=.35f), modifier = Modifier.padding(start=74.dp))
            }; if (visible.isEmpty()) item { Text("Чатов пока нет.", Modifier.padding(18.dp), color = MsgMuted) } }
        } else {
            HorizontalDivider(color = MsgLine)
            // reverseLayout anchors the list at the bottom. With the message list reversed, the
            // last element of model.messages (the newest) sits at the bottom, and items added
            // after it appear above.
            LazyColumn(Modifier.weight(1f).fillMaxWidth(), contentPadding = PaddingValues(12.dp), reverseLayout = true, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // asReversed is a reversed view, not a copy. Keys by message id keep the scroll
                // position stable when older pages are prepended. MessageItemContent draws the
                // message at each index; saving an attachment stores it in fileToSave and opens
                // the create-document picker, whose callback performs the download.
                val thread = model.messages.asReversed()
                items(thread.size, key = { thread[it].id }) { i -> MessageItemContent(thread, selected, model, savePicker, fileToSave)(this, i) }
                if (model.more) item { TextButton(onClick = { model.older() }, enabled = !model.busy) { Text("Загрузить ранние сообщения") } }
            }
            // The attach button records the current chat id before the picker opens, for the
            // checks in the picker callback and the dialog. take(10000) silently truncates longer
            // input. Send stays disabled for a blank draft or while the model is busy.
            Row(Modifier.fillMaxWidth().background(MsgPanel).imePadding().padding(10.dp), verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(8.dp)) { IconButton({ uploadChat = selected.id; picker.launch("*/*") }, enabled = !model.busy) { AppIcon(AppImages.Attach,null,tint=MsgYellow,size=24) }; OutlinedTextField(model.draft,{model.draft=it.take(10000)}, Modifier.weight(1f), enabled=!model.busy, placeholder={Text("Сообщение")}, maxLines=4, shape=RoundedCornerShape(22.dp), colors=OutlinedTextFieldDefaults.colors(focusedTextColor=MsgWhite, unfocusedTextColor=MsgWhite, focusedBorderColor=MsgYellow, unfocusedBorderColor=MsgLine)); FilledIconButton({model.send()}, enabled=!model.busy && model.draft.isNotBlank(), colors=IconButtonDefaults.filledIconButtonColors(MsgYellow,MsgBg)) { AppIcon(AppImages.Send,null,size=21) } }
        }
    }
    // The confirm button re-checks busy and the chat match at click time. Every exit path clears
    // both pickedFile and uploadChat, so the dialog never reappears for an old pick.
    pickedFile?.let { file -> AlertDialog({pickedFile=null;uploadChat=null}, title={Text("Отправить файл?")}, text={Text("Файл будет отправлен в текущий чат.")}, confirmButton={TextButton({ if (!model.busy && model.selected?.id==uploadChat) model.sendFile(context, file); pickedFile=null; uploadChat=null }, enabled=!model.busy && model.selected?.id==uploadChat) { Text("Отправить") }}, dismissButton={TextButton({pickedFile=null;uploadChat=null}) { Text("Отмена") }}) }
    // In group mode a row tap toggles membership. Otherwise it opens a direct chat, and the effect
    // on the selected id then closes this dialog. Creating a group needs a non-blank title and 1
    // to 99 members. The dismiss button appears only in group mode.
    if (showPeopleDialog) AlertDialog({showPeopleDialog=false}, title={Text(if(groupMode)"Новая группа" else "Новая переписка")}, confirmButton={if(groupMode) TextButton({model.createGroup(groupTitle,members.toList())}, enabled=!model.busy && groupTitle.isNotBlank() && members.isNotEmpty() && members.size<=99) { Text("Создать (${members.size})") } else TextButton({showPeopleDialog=false}) { Text("Закрыть") }}, dismissButton={if(groupMode) TextButton({showPeopleDialog=false}) { Text("Отмена") }}, text={Column { TextButton({groupMode=!groupMode; members=emptySet(); groupTitle=""}) { Text(if(groupMode)"Личная переписка" else "Создать группу") }; if(groupMode) OutlinedTextField(groupTitle,{groupTitle=it},singleLine=true,placeholder={Text("Название")}); OutlinedTextField(employeeQuery,{employeeQuery=it},singleLine=true,placeholder={Text("Поиск сотрудника")}); LazyColumn(Modifier.heightIn(max=320.dp)) { items(model.employees) { person -> Row(Modifier.fillMaxWidth().clickable(enabled=!model.busy){if(groupMode) members=if(person.id in members)members-person.id else members+person.id else model.direct(person)}.padding(8.dp), verticalAlignment=Alignment.CenterVertically) { if(groupMode) Checkbox(person.id in members,null); Text(person.name, Modifier.weight(1f), maxLines=1) } } } } })
}
