/*
 * Builds a menu-item click handler that reports the given post and then collapses the dropdown.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState
import ru.priravex.app.data.model.PostDto

internal fun PostPickerItemSelect(onSelect: (PostDto?) -> Unit, post: PostDto, expanded: MutableState<Boolean>): () -> Unit =
    {
        onSelect(post)
        expanded.value = false
    }
