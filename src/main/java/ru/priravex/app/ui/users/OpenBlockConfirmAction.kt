/*
 * Calls viewModel.openBlockConfirm for the stored user and serves as the card's block handler.
 */
package ru.priravex.app.ui.users

import ru.priravex.app.data.model.UserDto

internal class OpenBlockConfirmAction(
    private val viewModel: UsersViewModel,
    private val user: UserDto,
) : () -> Unit {
    override fun invoke() = viewModel.openBlockConfirm(user)
}
