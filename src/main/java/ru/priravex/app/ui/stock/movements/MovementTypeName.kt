/*
 * Returns the enum constant name, which is unique within MovementType, so two chips never share a
 * key.
 */
package ru.priravex.app.ui.stock.movements

import ru.priravex.app.data.model.MovementType

// Uses the enum constant name as the item key of a type filter chip.
internal object MovementTypeName : (MovementType) -> Any {
    override fun invoke(type: MovementType) = type.name
}
