/*
 * Wraps the view model's password update as a callback forwarding each edited value.
 */
package ru.priravex.app.ui.auth

fun passwordChangeHandler(viewModel: RegisterViewModel): (String) -> Unit = { viewModel.onPasswordChange(it) }
