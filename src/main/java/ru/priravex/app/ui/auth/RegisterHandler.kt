/*
 * Wraps the view model's register call as a no-argument click callback.
 */
package ru.priravex.app.ui.auth

fun registerHandler(viewModel: RegisterViewModel): () -> Unit = { viewModel.register() }
