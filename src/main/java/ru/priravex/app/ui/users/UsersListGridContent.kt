/*
 * Fills a lazy grid with one UserCard per user in state.users, and wires each card's buttons to
 * UsersViewModel through action objects that each hold one user. The class is itself the grid
 * content function: invoke adds the items to the given LazyGridScope and reads the state the
 * instance was built with.
 */
package ru.priravex.app.ui.users

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.remember

/**
 * Содержимое списка пользователей для [LazyVerticalGrid].
 */
internal class UsersListGridContent(
    private val state: UsersUiState,
    private val viewModel: UsersViewModel,
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyGridScope: LazyGridScope) {
        val users = state.users
        // Items are keyed by user id, so ids must be unique within the list, and a null span gives
        // every card one cell.
        lazyGridScope.items(
            items = users,
            key = UserIdKey,
            span = null,
            contentType = UserContentType,
        ) { user ->
            val onBlock = remember(user.id) { OpenBlockConfirmAction(viewModel, user) }
            val onUnblock = remember(user.id) { UnblockAction(viewModel, user) }
            val onResetPassword = remember(user.id) { OpenResetPasswordAction(viewModel, user) }
            val onSessions = remember(user.id) { OpenSessionsAction(viewModel, user) }
            val onChangeAvatar = remember(user.id) { OpenAvatarDialogAction(viewModel, user) }
            val onEdit = OpenEditAction(viewModel, user)
            val onLogout = OpenLogoutConfirmAction(viewModel, user)
            // For example, with currentUserId "7", the card of user "7" gets a null logout action.
            UserCard(
                user,
                onBlock,
                onUnblock,
                onResetPassword,
                onSessions,
                onChangeAvatar,
                onEdit,
                // Текущему пользователю выход из его собственной сессии не предлагается
                if (user.id == state.currentUserId) null else onLogout,
            )
        }
    }
}
