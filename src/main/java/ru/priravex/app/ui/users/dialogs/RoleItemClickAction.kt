package ru.priravex.app.ui.users.dialogs

import androidx.compose.runtime.MutableState

// Selects the role and closes the role menu
internal class RoleItemClickAction(
    private val key: String,
    private val roleState: MutableState<String>,
    private val roleExpandedState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // Stores the role key, not its label; the field maps it back for display.
        this.roleState.value = key
        this.roleExpandedState.value = false
    }
}
