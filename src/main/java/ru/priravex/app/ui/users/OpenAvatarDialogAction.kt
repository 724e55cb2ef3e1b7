/*
 * Calls viewModel.openAvatarDialog for the stored user and serves as the card's avatar-change
 * handler.
 */
package ru.priravex.app.ui.users

import ru.priravex.app.data.model.UserDto

internal class OpenAvatarDialogAction(
    private val viewModel: UsersViewModel,
    private val user: UserDto,
) : () -> Unit {
    override fun invoke() = viewModel.openAvatarDialog(user)
}
