/*
 * Holds a client with its cars and a flag showing whether those cars are loading; by default the
 * list is empty and no load is running.
 */
package ru.priravex.app.ui.directory

import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.ClientDto

data class ClientWithCars(
    val client: ClientDto,
    val cars: List<CarDto> = emptyList(),
    val isLoadingCars: Boolean = false,
)
