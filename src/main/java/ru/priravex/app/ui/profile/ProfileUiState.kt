/*
 * Immutable snapshot of the profile screen: user, statistics and active sessions, with sessions
 * loading and failing separately from the rest, plus avatar upload, theme and one-off messages.
 */
package ru.priravex.app.ui.profile

import ru.priravex.app.data.model.ProfileStatsDto
import ru.priravex.app.data.model.SessionDto
import ru.priravex.app.data.model.UserDto

data class ProfileUiState(
    val user: UserDto? = null,
    val stats: ProfileStatsDto? = null,
    /** Список активных сессий. */
    val sessions: List<SessionDto> = emptyList(),
    val isLoadingSessions: Boolean = false,
    val sessionsError: String? = null,
    val isLoading: Boolean = false,
    val isUploadingAvatar: Boolean = false,
    val isLightTheme: Boolean = false,
    val error: String? = null,
    val successMessage: String? = null,
)
