/*
 * Renders the message it was built with as an error-flagged InfoBanner, filling one lazy list
 * item.
 */
package ru.priravex.app.ui.cards

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.priravex.app.ui.components.InfoBanner

private class CarCardErrorItem(private val error: String) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        InfoBanner(message = error, error = true)
    }
}
