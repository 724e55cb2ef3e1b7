/*
 * A paged vertical list with pull-to-refresh. The caller's items come first, LoadMoreFooter last.
 * When autoLoadMore is on, reaching the last few rows calls onLoadMore once per page: not while a
 * page is loading, after an error (the footer's retry is then the way on) or when no pages remain.
 * isLoading drives the pull indicator and onRefresh is called by a pull.
 *
 * LoadMoreFooter shows nothing once no pages remain; otherwise a spinner while the next page loads
 * (ScreenStateTags.LOADING), the error with "Повторить" (RETRY), or "Загрузить ещё" (LOAD_MORE).
 * Both buttons call the same load-more callback, which screens pass as onLoadMore or onRetry.
 */
package ru.priravex.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.first

/** Rows from the end of the list at which the next page is asked for. */
private const val LOAD_AHEAD = 3

@Composable
fun PagedList(
    itemCount: Int,
    isLoading: Boolean,
    hasMore: Boolean,
    isLoadingMore: Boolean,
    error: String?,
    onLoadMore: () -> Unit,
    onRefresh: () -> Unit,
    autoLoadMore: Boolean = true,
    content: LazyListScope.() -> Unit,
) {
    val listState = rememberLazyListState()
    val loadMore by rememberUpdatedState(onLoadMore)
    // Restarted by each new page (itemCount) and each change of the paging flags, so one page is
    // asked for at most once.
    LaunchedEffect(listState, itemCount, hasMore, isLoadingMore, error, autoLoadMore) {
        if (!autoLoadMore || !hasMore || isLoadingMore || error != null) return@LaunchedEffect
        snapshotFlow {
            val info = listState.layoutInfo
            val last = info.visibleItemsInfo.lastOrNull()?.index ?: -1
            info.totalItemsCount > 0 && last >= info.totalItemsCount - 1 - LOAD_AHEAD
        }.first { it }
        loadMore()
    }
    PullToRefreshBox(
        isRefreshing = isLoading,
        onRefresh = onRefresh,
        modifier = Modifier.fillMaxSize(),
    ) {
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            content()
            item(key = "paged_list_footer", contentType = "footer") {
                LoadMoreFooter(hasMore, isLoadingMore, error, onLoadMore)
            }
        }
    }
}

@Composable
fun LoadMoreFooter(
    hasMore: Boolean,
    isLoadingMore: Boolean,
    error: String?,
    onLoadMore: (() -> Unit)? = null,
    onRetry: (() -> Unit)? = null,
) {
    if (!hasMore) return
    val load = onLoadMore ?: onRetry ?: {}
    Column(
        modifier = Modifier.fillMaxWidth().padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        when {
            isLoadingMore -> CircularProgressIndicator(
                modifier = Modifier.size(24.dp).testTag(ScreenStateTags.LOADING),
                color = MaterialTheme.colorScheme.primary,
                strokeWidth = 2.dp,
            )
            error != null -> {
                Text(
                    error,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center,
                )
                AppButton(
                    text = "Повторить",
                    onClick = load,
                    modifier = Modifier.testTag(ScreenStateTags.RETRY),
                    variant = AppButtonVariant.Text,
                )
            }
            else -> AppButton(
                text = "Загрузить ещё",
                onClick = load,
                modifier = Modifier.testTag(ScreenStateTags.LOAD_MORE),
                variant = AppButtonVariant.Text,
            )
        }
    }
}
