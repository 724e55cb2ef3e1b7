/*
 * Calls viewModel.openEdit for the stored user and serves as a card's edit handler.
 */
package ru.priravex.app.ui.users

import ru.priravex.app.data.model.UserDto

internal class OpenEditAction(
    private val viewModel: UsersViewModel,
    private val user: UserDto,
) : () -> Unit {
    override fun invoke() = viewModel.openEdit(user)
}
