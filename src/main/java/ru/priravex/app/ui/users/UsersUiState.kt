/*
 * Holds the immutable state of the users screen: the loaded users and filter, loading and saving
 * progress, errors and messages, open dialogs, the selected user, and a separately loaded session
 * list.
 */
package ru.priravex.app.ui.users

import ru.priravex.app.data.model.SessionDto
import ru.priravex.app.data.model.UserDto

/**
 * The defaults describe an empty first state with no users, the ALL filter, nothing loading and no
 * dialog open. Each dialog flag is a separate boolean, so this type alone does not prevent several
 * from being true at once.
 */
data class UsersUiState(
    val users: List<UserDto> = emptyList(),
    val filter: UsersFilter = UsersFilter.ALL,
    val isLoading: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val showCreateDialog: Boolean = false,
    val showResetPasswordDialog: Boolean = false,
    val showBlockConfirm: Boolean = false,
    val showEditDialog: Boolean = false,
    val showLogoutConfirm: Boolean = false,
    val isSaving: Boolean = false,
    val saveError: String? = null,
    val currentUserId: String? = null,
    val showAvatarDialog: Boolean = false,
    val selectedUser: UserDto? = null,
    /** Сеансы пользователя: id и имя пользователя. */
    val sessionsUserId: String? = null,
    val sessionsUserName: String = "",
    val sessions: List<SessionDto> = emptyList(),
    val isLoadingSessions: Boolean = false,
)
