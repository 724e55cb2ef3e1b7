/*
 * Click callback that sets the shared editing state holder to true.
 */
package ru.priravex.app.ui.cards

private class CarCardEditAction(private val editing: androidx.compose.runtime.MutableState<Boolean>) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        editing.value = true
    }
}
