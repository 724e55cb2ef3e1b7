/*
 * Restores a tapped car, passing both its own id and the owning client's id that was captured when
 * the row's callback was built.
 */
package ru.priravex.app.ui.directory

import ru.priravex.app.data.model.CarDto

private class DirectoryRestoreCarAction(
    private val viewModel: DirectoryViewModel,
    private val item: ClientWithCars,
) : (CarDto) -> Unit {
    override fun invoke(
        it: CarDto,
    ) {
        viewModel.restoreCar(it.id, item.client.id)
    }
}
