package ru.priravex.app.ui.cards

import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.ClientDto

/** UI state of the car card screen. */
data class CarCardUiState(
    val car: CarDto? = null,
    val owner: ClientDto? = null,
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val error: String? = null,
    val works: Map<String, OrderWorks> = emptyMap(), // order id → its works
    val message: String? = null,
)
