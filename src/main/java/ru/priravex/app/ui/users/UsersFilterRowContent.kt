/*
 * Fills a lazy row with one chip per UsersFilter entry. Each chip is marked selected when the
 * current UI state's filter equals its entry. Tapping a chip sends that entry to
 * viewModel.onFilterChange.
 */
package ru.priravex.app.ui.users

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import kotlin.enums.EnumEntries
import ru.priravex.app.ui.components.AppFilterChip

internal class UsersFilterRowContent(
    val filters: EnumEntries<UsersFilter>,
    val state: State<UsersUiState>,
    val viewModel: UsersViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(LazyRow: LazyListScope) {
        val filters = filters
        // Items are keyed by position (key = null), and every index resolves to the same null
        // content type.
        LazyRow.items(count = filters.size, key = null, contentType = UsersFilterContentTypeFunction(UsersFilterDefaultContentType, filters), itemContent = { index -> UsersFilterItemContent(filters, state, viewModel, index) })
    }
}

@Composable
fun LazyItemScope.UsersFilterItemContent(
    items: List<UsersFilter>,
    state: State<UsersUiState>,
    viewModel: UsersViewModel,
    index: Int,
) {
    val filter = items[index]
    // The tag is built from the enum name, so an entry named X gets users_filter_X.
    Box(modifier = Modifier.testTag("users_filter_" + filter.name)) {
        AppFilterChip(filter.label, state.value.filter == filter, UsersFilterSelectRowAction(viewModel, filter))
    }
}
