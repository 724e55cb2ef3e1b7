/*
 * Writes each new text-field value into the shared brand name state unchanged.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

internal class BrandNameChangeAction(
    private val brandName: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        brandName.value = it
    }
}
