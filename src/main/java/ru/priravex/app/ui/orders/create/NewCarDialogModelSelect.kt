/*
 * The click action for a single model. It writes that model into the shared selection state and
 * copies the model's name into the model query. The state belongs to the caller. Each instance is
 * bound to the one model passed to its constructor.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import ru.priravex.app.data.model.CarModelDto

private class NewCarDialogModelSelect(
    private val model: CarModelDto,
    selectedModelState: MutableState<CarModelDto?>,
    modelQueryState: MutableState<String>,
) : () -> Unit {
    private var selectedModel by selectedModelState
    private var modelQuery by modelQueryState

    override fun invoke() {
        selectedModel = model
        modelQuery = model.name
    }
}
