/*
 * Click handler that unblocks its user, passing the view model only the id rather than the whole
 * user.
 */
package ru.priravex.app.ui.users

import ru.priravex.app.data.model.UserDto

internal class UsersListUnblockClick(private val viewModel: UsersViewModel, private val user: UserDto) : () -> Unit {
    override fun invoke() =
        viewModel.unblock(user.id)
}
