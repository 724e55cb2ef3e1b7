/*
 * Turns a per-log key function into the index-based key lambda that a lazy grid calls.
 */
package ru.priravex.app.ui.journal

import ru.priravex.app.data.model.ActionLogDetailedDto

class JournalItemsKeyProvider(
    private val key: Function1<ActionLogDetailedDto, Any>,
    private val items: List<ActionLogDetailedDto>,
) : Function1<Int, Any> {
    override fun invoke(index: Int) = key(items[index])
}
