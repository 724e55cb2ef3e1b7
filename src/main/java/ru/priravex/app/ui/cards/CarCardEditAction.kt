/*
 * Click callback that sets the shared editing state holder to true.
 */
package ru.priravex.app.ui.cards

internal class CarCardEditAction(private val editing: androidx.compose.runtime.MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        editing.value = true
    }
}
