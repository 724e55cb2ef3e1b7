package ru.priravex.app.ui.dashboard

import ru.priravex.app.data.model.PartWithStockDto

// Parts running low.
data class LowStock(
    val items: List<PartWithStockDto>,
    val complete: Boolean,
    val checked: Int,
)
