/*
 * Click handler that opens password reset for the user it was built with.
 */
package ru.priravex.app.ui.users

import ru.priravex.app.data.model.UserDto

internal class UsersListResetPasswordClick(private val viewModel: UsersViewModel, private val user: UserDto) : () -> Unit {
    override fun invoke() =
        viewModel.openResetPassword(user)
}
