/*
 * Dismiss handler of the actions menu (a tap outside or back): writes false into the caller's flag.
 */
package ru.priravex.app.ui.stock

import androidx.compose.runtime.MutableState

internal class ExportMenuDismiss(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
