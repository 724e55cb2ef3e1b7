/*
 * Writes each entered model name straight into the shared model name state.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

internal class ModelNameUpdater(
    private val modelName: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        modelName.value = value
    }
}
