/*
 * Handles edits to the model search text. It stores the new text and clears any selected model, so
 * every keystroke drops the current selection. The model stays chosen only until the user types
 * again.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import ru.priravex.app.data.model.CarModelDto

internal class NewCarDialogModelQueryChange(
    modelQueryState: MutableState<String>,
    selectedModelState: MutableState<CarModelDto?>,
) : (String) -> Unit {
    private var modelQuery by modelQueryState
    private var selectedModel by selectedModelState

    override fun invoke(
        it: String,
    ) {
        modelQuery = it
        // Any edit, even one that restores the exact model name, leaves no model selected.
        selectedModel = null
    }
}
