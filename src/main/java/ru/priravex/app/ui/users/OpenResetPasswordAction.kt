/*
 * Calls viewModel.openResetPassword for the stored user and serves as the card's password-reset
 * handler.
 */
package ru.priravex.app.ui.users

import ru.priravex.app.data.model.UserDto

internal class OpenResetPasswordAction(
    private val viewModel: UsersViewModel,
    private val user: UserDto,
) : () -> Unit {
    override fun invoke() {
        viewModel.openResetPassword(user)
    }
}
