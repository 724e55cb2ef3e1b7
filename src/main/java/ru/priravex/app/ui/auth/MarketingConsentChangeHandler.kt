/*
 * Wraps the view model's marketing consent update as a callback forwarding each toggle value.
 */
package ru.priravex.app.ui.auth

fun marketingConsentChangeHandler(viewModel: RegisterViewModel): (Boolean) -> Unit = { viewModel.onMarketingConsentChange(it) }
