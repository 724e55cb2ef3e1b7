package ru.priravex.app.ui.journal

import ru.priravex.app.data.model.ActionLogDetailedDto

/**
 * Adapts a per-log content-type function to the index-based lambda that lazy grids take, looking
 * each index up in a fixed list.
 */
class JournalItemsContentTypeProvider(
    private val contentType: Function1<ActionLogDetailedDto, Any?>,
    private val items: List<ActionLogDetailedDto>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = contentType(items[index])
}
