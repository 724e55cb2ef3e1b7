/*
 * Shows the history load error as a lazy list item, with a retry action that calls the view
 * model's load.
 */
package ru.priravex.app.ui.cards

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ru.priravex.app.data.model.OrderShortDto
import ru.priravex.app.data.paging.PagedState
import ru.priravex.app.ui.components.InfoBanner

private class ErrorBannerItem(
    private val viewModel: CarCardViewModel,
    private val history: State<PagedState<OrderShortDto>>,
) : @Composable() (LazyItemScope) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope) {
    val error = history.value.error
    // A null error still renders the banner, only with empty text.
    InfoBanner(text = error ?: "", isError = true, actionLabel = "Повторить", onAction =
        viewModel::load)
  }
}
