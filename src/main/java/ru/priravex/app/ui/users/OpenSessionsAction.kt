/*
 * Calls viewModel.openSessions for the stored user and serves as the card's sessions handler.
 */
package ru.priravex.app.ui.users

import ru.priravex.app.data.model.UserDto

internal class OpenSessionsAction(
    private val viewModel: UsersViewModel,
    private val user: UserDto,
) : () -> Unit {
    override fun invoke() {
        viewModel.openSessions(user)
    }
}
