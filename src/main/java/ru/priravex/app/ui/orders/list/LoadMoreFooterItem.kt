/*
 * Builds grid item content for the list footer, passing paging flags and the current error from
 * the state to LoadMoreFooter.
 */
package ru.priravex.app.ui.orders.list

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import ru.priravex.app.ui.components.LoadMoreFooter

internal fun LoadMoreFooterItem(
    state: OrdersListUiState,
    viewModel: OrdersListViewModel,
): @Composable LazyGridItemScope.() -> Unit {
    return {
        LoadMoreFooter(
            hasMore = state.hasMore,
            isLoadingMore = state.isLoadingMore,
            error = state.error,
            onLoadMore = FooterLoadMoreAction(viewModel),
        )
    }
}
