/*
 * Stores the typed group title capped at 150 characters, so a 200-character paste keeps the first
 * 150.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.runtime.MutableState

private class GroupTitleInput(
    private val groupTitleState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        groupTitleState.value = text.take(150)
    }
}
