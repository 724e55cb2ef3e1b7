/*
 * Wraps the view model's login update as a callback forwarding each edited value.
 */
package ru.priravex.app.ui.auth

fun loginChangeHandler(viewModel: RegisterViewModel): (String) -> Unit = { viewModel.onLoginChange(it) }
