/*
 * Binds a session to the revoke callback as a no-argument click handler.
 */
package ru.priravex.app.ui.users.dialogs

import ru.priravex.app.data.model.SessionDto

internal class RevokeSessionAction(
    private val onRevoke: (SessionDto) -> Unit,
    private val session: SessionDto
) : () -> Unit {
    override fun invoke() {
        onRevoke(session)
    }
}
