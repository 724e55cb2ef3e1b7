/*
 * Returns a handler that stores typed names cut to 100 characters.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

internal fun NewClientDialogNameChange(name: MutableState<String>): (String) -> Unit =
    { raw -> name.value = raw.take(100) }
