/*
 * Fills a lazy grid with one UserCard per user, serving as the grid's content lambda. Key, content
 * type and card body all index one list read once from state, so an index maps to the same user in
 * all three. Each card's action handlers forward to the view model with that card's user.
 */
package ru.priravex.app.ui.users

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.remember

/**
 * Контент сетки пользователей.
 */
internal class UsersGridContent(
    private val state: UsersUiState,
    private val viewModel: UsersViewModel,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        val users = state.users
        // Keys are user ids, so ids must be distinct within the list; a null span leaves every
        // card one cell wide.
        scope.items(
            count = users.size,
            key = UsersListKeyIndex(UsersListItemKey, users),
            span = null,
            contentType = UsersListContentTypeIndex(UsersListContentType, users),
        ) { index ->
            val dto = users[index]
            // Обработчики запоминаются по id пользователя
            UserCard(
                dto = dto,
                onBlock = remember(dto.id) { UsersListBlockClick(viewModel, dto) },
                onUnblock = remember(dto.id) { UsersListUnblockClick(viewModel, dto) },
                onResetPassword = remember(dto.id) { UsersListResetPasswordClick(viewModel, dto) },
                onSessions = remember(dto.id) { UsersListSessionsClick(viewModel, dto) },
                onChangeAvatar = remember(dto.id) { UsersListAvatarClick(viewModel, dto) },
            )
        }
    }
}
