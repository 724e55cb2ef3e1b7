/*
 * Sends text to a chat and, only if that chat is still selected, appends the returned message and
 * clears the draft and pending state.
 */
package ru.priravex.app.ui.messenger

internal suspend fun MessengerViewModel.send(account: String, chat: Chat, text: SendText) {
    val sent = api.send(account, chat.id, text)
    if (!valid() || selected?.id != chat.id) return
    // distinctBy drops the sent message if one with its id is already in the list.
    messages = (messages + sent).distinctBy { it.id }
    draft = ""
    pending = null
    pendingChat = null
}
