/*
 * Click callback that passes the car's clientId to the onOpenClient handler it was built with.
 */
package ru.priravex.app.ui.cards

import ru.priravex.app.data.model.CarDto

internal class CarCardClientAction(
    private val onOpenClient: (String) -> Unit,
    private val car: CarDto
) : () -> Unit {
    override fun invoke() {
        onOpenClient(car.clientId)
    }
}
