/*
 * Returns a handler that stores typed phone text cut to 20 characters.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

internal fun NewClientDialogPhoneChange(phone: MutableState<String>): (String) -> Unit =
    { raw -> phone.value = raw.take(20) }
