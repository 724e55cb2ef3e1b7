/*
 * Wraps the view model's email update as a callback forwarding each edited value.
 */
package ru.priravex.app.ui.auth

fun emailChangeHandler(viewModel: RegisterViewModel): (String) -> Unit = { viewModel.onEmailChange(it) }
