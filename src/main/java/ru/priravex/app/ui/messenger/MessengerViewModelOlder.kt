/*
 * Loads the page of messages before a given point and prepends it, but only while the same chat is
 * still selected.
 */
package ru.priravex.app.ui.messenger

internal suspend fun MessengerViewModel.older(account: String, chat: Chat, before: Long) {
    val page = api.messages(account, chat.id, before)
    if (!valid() || selected?.id != chat.id) return
    // distinctBy keeps the first occurrence, so a page message wins over an existing one with the
    // same id.
    messages = (page.items + messages).distinctBy { it.id }
    more = page.more
}
