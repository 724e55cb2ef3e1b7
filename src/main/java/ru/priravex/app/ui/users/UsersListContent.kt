/*
 * Fills a lazy column with one UserCard per user in a UsersUiState snapshot, choosing keys and
 * content types by index over that same list. Each card's actions are small remembered lambdas
 * that call into the view model for that user.
 */
package ru.priravex.app.ui.users

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ru.priravex.app.data.model.UserDto

internal class UsersListContent(val state: UsersUiState, val viewModel: UsersViewModel) : (LazyListScope) -> Unit {
    override fun invoke(LazyColumn: LazyListScope) {
        val users = state.users
        LazyColumn.items(count = users.size, key = UsersListKeyIndex(UsersListItemKey, users), contentType = UsersListContentTypeIndex(UsersListContentType, users), itemContent = { index -> UsersListItemContent(users, viewModel, index) })
    }
}

@Composable
fun LazyItemScope.UsersListItemContent(users: List<UserDto>, viewModel: UsersViewModel, index: Int) {
    val dto = users[index]
    // Callbacks are recreated only when the user id changes
    val onBlock = remember(dto.id) { { viewModel.openBlockConfirm(dto) } }
    // The block, reset-password, sessions and avatar lambdas capture the dto seen when this id was
    // first remembered, while unblock needs only the id.
    val onUnblock = remember(dto.id) { { viewModel.unblock(dto.id) } }
    val onResetPassword = remember(dto.id) { { viewModel.openResetPassword(dto) } }
    val onSessions = remember(dto.id) { { viewModel.openSessions(dto) } }
    val onChangeAvatar = remember(dto.id) { { viewModel.openAvatarDialog(dto) } }
    UserCard(dto, onBlock, onUnblock, onResetPassword, onSessions, onChangeAvatar)
}
