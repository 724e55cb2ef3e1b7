/*
 * Wraps the view model's agreement update as a callback forwarding each checkbox value.
 */
package ru.priravex.app.ui.auth

fun agreedChangeHandler(viewModel: RegisterViewModel): (Boolean) -> Unit = { viewModel.onAgreedChange(it) }
