/*
 * Key function for the journal grid: each log is keyed by its id.
 */
package ru.priravex.app.ui.journal

import ru.priravex.app.data.model.ActionLogDetailedDto

internal object JournalLogIdSelector : Function1<ActionLogDetailedDto, Any> {
    override fun invoke(it: ActionLogDetailedDto): Any = it.id
}
