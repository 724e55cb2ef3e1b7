/*
 * Click handler that opens the sessions view for the user it was built with.
 */
package ru.priravex.app.ui.users

import ru.priravex.app.data.model.UserDto

internal class UsersListSessionsClick(private val viewModel: UsersViewModel, private val user: UserDto) : () -> Unit {
    override fun invoke() =
        viewModel.openSessions(user)
}
