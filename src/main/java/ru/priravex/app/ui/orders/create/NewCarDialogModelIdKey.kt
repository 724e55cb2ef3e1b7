/*
 * A key function that uses a car model's id as its list key.
 */
package ru.priravex.app.ui.orders.create

import ru.priravex.app.data.model.CarModelDto

private object NewCarDialogModelIdKey : (CarModelDto) -> Any {
    override fun invoke(it: CarModelDto): Any {
        return it.id
    }
}
