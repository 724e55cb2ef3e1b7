/*
 * Maps each session to its id, used as its list key.
 */
package ru.priravex.app.ui.users.dialogs

import ru.priravex.app.data.model.SessionDto

internal object SessionIdKey : (SessionDto) -> Any {
    override fun invoke(session: SessionDto): Any {
        return session.id
    }
}
