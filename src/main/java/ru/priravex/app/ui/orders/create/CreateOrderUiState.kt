/*
 * Describes one screen of order creation as a single read-only value: searching and picking a
 * client, loading that client's cars, brand and model lists, choosing a master and a post,
 * entering cost figures, and tracking submission progress.
 */
package ru.priravex.app.ui.orders.create

import ru.priravex.app.data.model.CarBrandDto
import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.CarModelDto
import ru.priravex.app.data.model.ClientDto
import ru.priravex.app.data.model.PostDto
import ru.priravex.app.data.model.UserDto

/**
 * Cost and percent are kept as text, defaulting to "0" and "30"; every selection, error and
 * createdOrderId starts null.
 */
data class CreateOrderUiState(
    val clientSearchQuery: String = "",
    val clientSearchResults: List<ClientDto> = emptyList(),
    val isSearching: Boolean = false,
    val selectedClient: ClientDto? = null,
    val availableCars: List<CarDto> = emptyList(),
    val isLoadingCars: Boolean = false,
    val selectedCar: CarDto? = null,
    val brands: List<CarBrandDto> = emptyList(),
    val models: List<CarModelDto> = emptyList(),
    val clientNotes: String = "",
    val masters: List<UserDto> = emptyList(),
    val selectedMaster: UserDto? = null,
    val availablePosts: List<PostDto> = emptyList(),
    val selectedPost: PostDto? = null,
    val workCost: String = "0",
    val masterPercent: String = "30",
    val isSubmitting: Boolean = false,
    val error: String? = null,
    val createdOrderId: String? = null,
)
