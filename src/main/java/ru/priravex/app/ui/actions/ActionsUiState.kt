/*
 * State of the "my actions" screen: the chosen period, the user's own actions for it (newest
 * first, as the server sends them), and the loading flag and error of the last load.
 */
package ru.priravex.app.ui.actions

import ru.priravex.app.data.model.ActionLogDetailedDto

data class ActionsUiState(
    val filter: ActionsFilter = ActionsFilter.TODAY,
    val actions: List<ActionLogDetailedDto> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
)
