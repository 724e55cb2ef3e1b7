package ru.priravex.app.ui.cards

import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.ClientDto
import ru.priravex.app.data.model.OrderShortDto

/** Состояние карточки клиента. */
data class ClientCardUiState(
    val client: ClientDto? = null,
    val cars: List<CarDto> = emptyList(),
    val orders: List<OrderShortDto> = emptyList(),
    val isLoading: Boolean = false,
    val isHistoryLoading: Boolean = false,
    val isSaving: Boolean = false,
    val error: String? = null,
    val carsError: String? = null,
    val historyError: String? = null,
    val historyComplete: Boolean = true,
    val message: String? = null,
)
