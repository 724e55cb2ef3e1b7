/*
 * Click handler of the top bar's "more" button: opens the actions menu, or closes it when open.
 */
package ru.priravex.app.ui.stock

import androidx.compose.runtime.MutableState

internal class ExportMenuToggle(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = !expanded.value
    }
}
