/*
 * Handles the archive button click, choosing the path by the car's active flag.
 */
package ru.priravex.app.ui.cards

import ru.priravex.app.data.model.CarDto

internal class CarCardArchiveAction(
    private val car: CarDto,
    private val viewModel: CarCardViewModel,
    private val confirmArchive: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Active cars only raise the confirmation flag; archived cars are restored at once through
        // setArchived(false).
        if (car.isActive) {
            confirmArchive.value = true
        } else {
            viewModel.setArchived(false)
        }
    }
}
