/*
 * Holds one immutable snapshot of the order detail screen: order, client and journal data, with
 * separate loading and error flags for the screen, its actions and the journal.
 */
package ru.priravex.app.ui.orders.detail

import ru.priravex.app.data.model.ActionLogDetailedDto
import ru.priravex.app.data.model.ClientDto
import ru.priravex.app.data.model.OrderDto

data class OrderDetailUiState(
    val order: OrderDto? = null,
    val isLoading: Boolean = false,
    val isActionLoading: Boolean = false,
    val error: String? = null,
    val actionMessage: String? = null,
    val showActionSheet: Boolean = false,
    val pendingCount: Int = 0,
    val client: ClientDto? = null,
    val journal: List<ActionLogDetailedDto> = emptyList(),
    val isJournalLoading: Boolean = false,
    val journalError: String? = null,
    val unconfirmedPartAction: PartAction? = null
)
