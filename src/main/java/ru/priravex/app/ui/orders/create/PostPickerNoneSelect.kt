/*
 * Builds the click handler for the none option, which reports null as the choice and then closes
 * the dropdown.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState
import ru.priravex.app.data.model.PostDto

internal fun PostPickerNoneSelect(onSelect: (PostDto?) -> Unit, expanded: MutableState<Boolean>): () -> Unit =
    {
        onSelect(null)
        expanded.value = false
    }
