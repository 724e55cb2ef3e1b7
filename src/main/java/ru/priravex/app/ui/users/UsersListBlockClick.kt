/*
 * Click handler that asks the view model to confirm blocking its captured user.
 */
package ru.priravex.app.ui.users

import ru.priravex.app.data.model.UserDto

internal class UsersListBlockClick(private val viewModel: UsersViewModel, private val user: UserDto) : () -> Unit {
    override fun invoke() =
        viewModel.openBlockConfirm(user)
}
