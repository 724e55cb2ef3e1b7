/*
 * Wraps the view model's onStoNameChange as a callback forwarding each edited value.
 */
package ru.priravex.app.ui.auth

fun stoNameChangeHandler(viewModel: RegisterViewModel): (String) -> Unit = { viewModel.onStoNameChange(it) }
