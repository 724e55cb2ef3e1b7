package ru.priravex.app.ui.journal

import ru.priravex.app.data.model.ActionLogDetailedDto

// Every log row has the same (unspecified) content type.
object JournalItemsNoType : Function1<ActionLogDetailedDto, Nothing?> {
    /**
     * Null puts all rows in one shared composition reuse pool.
     */
    override fun invoke(it: ActionLogDetailedDto) = null
}
