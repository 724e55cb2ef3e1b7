/*
 * Wraps the view model's address update as a callback forwarding each edited value.
 */
package ru.priravex.app.ui.auth

fun addressChangeHandler(viewModel: RegisterViewModel): (String) -> Unit = { viewModel.onAddressChange(it) }
