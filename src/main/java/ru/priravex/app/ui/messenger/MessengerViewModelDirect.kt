/*
 * Opens a direct chat with an employee through the api and, if valid() still holds, selects it
 * with no messages and an empty draft.
 */
package ru.priravex.app.ui.messenger

internal suspend fun MessengerViewModel.direct(account: String, employee: Employee) {
    val created = api.direct(account, DirectInput(employee.id))
    if (!valid()) return
    selected = Chat(created.id, employee.name, "DIRECT", 0, null)
    messages = emptyList()
    draft = ""
    more = false
}
