/*
 * Renders an error text as a lazy list item: an error banner whose retry action calls the view
 * model's load again.
 */
package ru.priravex.app.ui.cards

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.priravex.app.ui.components.InfoBanner

internal class CarsErrorItem(
    private val error: String,
    private val viewModel: ClientCardViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        InfoBanner(message = error, isError = true, retryLabel = "Повторить", onRetry = viewModel::load)
    }
}
