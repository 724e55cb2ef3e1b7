/*
 * Places one car's details inside an AppCard as a single lazy list item. The car, the editing and
 * confirm-archive flags, the UI state and the view model pass straight through to
 * CarCardDetailsContent, which reads and changes them. Nothing is read here.
 */
package ru.priravex.app.ui.cards

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.priravex.app.data.model.CarDto
import ru.priravex.app.ui.components.AppCard

internal class CarCardItem(
    private val car: CarDto,
    private val editing: androidx.compose.runtime.MutableState<Boolean>,
    private val state: androidx.compose.runtime.State<CarCardUiState>,
    private val viewModel: CarCardViewModel,
    private val confirmArchive: androidx.compose.runtime.MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        AppCard(
            content = { CarCardDetailsContent(car, editing, state, viewModel, confirmArchive).invoke() }
        )
    }
}
