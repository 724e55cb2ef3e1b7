/*
 * Immutable snapshot of the directory screen. Its defaults describe an idle screen with no
 * clients, no expanded rows, no errors, and archived entries hidden.
 */
package ru.priravex.app.ui.directory

data class DirectoryUiState(
    val search: String = "",
    val clients: List<ClientWithCars> = emptyList(),
    /** id клиентов с раскрытым деревом. */
    val expandedClientIds: Set<String> = emptySet(),
    val includeArchived: Boolean = false,
    val isLoading: Boolean = false,
    val error: String? = null,
    /** Ошибка загрузки; при пустом списке показывается экран повтора. */
    val loadError: String? = null,
)
