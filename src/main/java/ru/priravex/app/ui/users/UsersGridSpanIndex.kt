/*
 * Adapts a per-user span function to the index-based form a lazy grid expects, looking up the user
 * at each index in the held list.
 */
package ru.priravex.app.ui.users

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import ru.priravex.app.data.model.UserDto

class UsersGridSpanIndex(
    private val span: (LazyGridItemSpanScope, UserDto) -> GridItemSpan,
    private val items: List<UserDto>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
