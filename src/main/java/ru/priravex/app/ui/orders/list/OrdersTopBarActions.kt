/*
 * Draws the orders screen's top-bar icons in order: the caller's own actions, then on narrow
 * layouts a filter button whose badge shows the active filter count, then a refresh button that
 * always calls viewModel.load. Tapping the filter button only sets showFilters to true; the caller
 * owns that state and decides what it opens and when it is reset.
 */
package ru.priravex.app.ui.orders.list

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

internal class OrdersTopBarActions(
    private val topBarActions: @Composable () -> Unit,
    private val isWide: Boolean,
    private val showFilters: MutableState<Boolean>,
    private val viewModel: OrdersListViewModel,
    private val state: State<OrdersListUiState>,
) {
    // Called from the top bar's actions lambda as OrdersTopBarActions(...)(this): a class that
    // implements a composable function type gets no working Function bridge from the Compose
    // compiler, so it is invoked directly instead of being passed as the lambda.
    @Composable
    operator fun invoke(receiver: RowScope) {
        topBarActions()
        // On narrow layouts the filters live behind a button instead of a side panel
        if (!isWide) {
            IconButton(
                onClick = { showFilters.value = true },
                modifier = Modifier.testTag("orders_filters_button"),
            ) {
                BadgedBox(
                    badge = {
                        if (state.value.activeFilterCount > 0) {
                            Badge { Text(text = state.value.activeFilterCount.toString()) }
                        }
                    },
                ) { Icon(imageVector = Icons.Default.Tune, contentDescription = null) }
            }
        }
        IconButton(
            onClick = viewModel::load,
            content = { Icon(imageVector = Icons.Default.Refresh, contentDescription = null) },
        )
    }
}
