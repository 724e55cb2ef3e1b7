/*
 * Role filter of the users screen: each entry shows its label as a chip and sends its role code to
 * the server's user list (null for everyone).
 */
package ru.priravex.app.ui.users

enum class UsersFilter(val label: String, val role: String?) {
    ALL("Все", null),
    ADMIN("Администраторы", "admin"),
    MANAGER("Руководители", "manager"),
    MASTER("Мастера", "master"),
}
