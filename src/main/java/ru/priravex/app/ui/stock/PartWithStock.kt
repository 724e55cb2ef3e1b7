package ru.priravex.app.ui.stock

import ru.priravex.app.data.model.PartDto

/** Запчасть вместе с её остатком. */
data class PartWithStock(val part: PartDto, val quantity: Int, val isLowStock: Boolean)
