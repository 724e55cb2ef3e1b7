/*
 * Calls viewModel.openLogoutConfirm for the stored user and serves as the card's logout handler
 * when one is offered.
 */
package ru.priravex.app.ui.users

import ru.priravex.app.data.model.UserDto

internal class OpenLogoutConfirmAction(
    private val viewModel: UsersViewModel,
    private val user: UserDto,
) : () -> Unit {
    override fun invoke() = viewModel.openLogoutConfirm(user)
}
