/*
 * Gives the grid a stable item key: the part's id.
 */
package ru.priravex.app.ui.stock

internal object PartIdKey : (PartWithStock) -> Any {
    override fun invoke(stock: PartWithStock): Any {
        return stock.part.id
    }
}
