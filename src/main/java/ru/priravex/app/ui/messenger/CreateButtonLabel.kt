/*
 * Labels the create button with the number of selected members, so three picks show Создать (3);
 * reading members.value redraws the label whenever the selection changes.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class CreateButtonLabel(
    private val members: MutableState<Set<String>>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text("Создать (${members.value.size})")
    }
}
