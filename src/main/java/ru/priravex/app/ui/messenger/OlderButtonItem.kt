/*
 * Renders a lazy-list item holding a button that loads earlier messages through OlderAction. The
 * button is disabled while the view model is busy.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

private class OlderButtonItem(private val vm: MessengerViewModel) {
    @Composable
    operator fun LazyItemScope.invoke() {
        TextButton(
            OlderAction(vm),
            enabled = !vm.busy,
            content = { Text("Загрузить ранние") }
        )
    }
}
