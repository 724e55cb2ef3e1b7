/*
 * Builds lazy-list item content for a text button that resets all order filters through
 * ResetFiltersAction when clicked.
 */
package ru.priravex.app.ui.orders.list

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import ru.priravex.app.R

internal fun ResetFiltersButton(
    viewModel: OrdersListViewModel,
): @Composable LazyItemScope.() -> Unit {
    // The button is built inside the returned lambda, so it is composed only when the list places
    // this item.
    return {
        TextButton(
            onClick = ResetFiltersAction(viewModel),
            modifier = Modifier.testTag("orders_reset_filters"),
            content = {
                Text(stringResource(R.string.orders_reset_filters_button))
            },
        )
    }
}
