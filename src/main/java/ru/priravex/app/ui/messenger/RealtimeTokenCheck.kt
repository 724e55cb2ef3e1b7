/*
 * Predicate that holds only while valid() is true and the current access token still equals the
 * captured one.
 */
package ru.priravex.app.ui.messenger

internal class RealtimeTokenCheck(private val viewModel: MessengerViewModel, private val token: String) : () -> Boolean {
    override fun invoke(): Boolean = viewModel.valid() && viewModel.tokens.getAccessToken() == token
}
