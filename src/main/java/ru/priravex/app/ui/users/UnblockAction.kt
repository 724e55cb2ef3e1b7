/*
 * Calls viewModel.unblock with only the stored user's id, not the whole UserDto.
 */
package ru.priravex.app.ui.users

import ru.priravex.app.data.model.UserDto

internal class UnblockAction(
    private val viewModel: UsersViewModel,
    private val user: UserDto,
) : () -> Unit {
    override fun invoke() {
        viewModel.unblock(user.id)
    }
}
