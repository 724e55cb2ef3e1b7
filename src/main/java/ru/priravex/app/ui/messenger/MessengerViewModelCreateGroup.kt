/*
 * Creates a group chat through the api and, if valid() still holds afterwards, selects it as an
 * empty chat and clears the pending group.
 */
package ru.priravex.app.ui.messenger

internal suspend fun MessengerViewModel.createGroup(account: String, input: GroupInput, name: String) {
    val created = api.group(account, input)
    if (!valid()) return
    selected = Chat(created.id, name, "GROUP", 0, null)
    messages = emptyList()
    draft = ""
    more = false
    groupPending = null
}
