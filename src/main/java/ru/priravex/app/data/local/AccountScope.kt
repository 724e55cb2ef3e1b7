package ru.priravex.app.data.local

/**
 * Локальная область данных для одной учётной сессии.
 *
 * @param accountKey серверный ключ аккаунта; `null` для гостя и для сессии без ключа.
 * @param databaseName имя файла Room для этой области (например `autoservice_account_…` или
 *   `autoservice_guest.db`).
 */
data class AccountScope(
    val accountKey: String?,
    val databaseName: String,
)
