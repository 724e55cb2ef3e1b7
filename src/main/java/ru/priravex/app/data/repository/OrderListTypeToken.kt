package ru.priravex.app.data.repository

import com.google.gson.reflect.TypeToken
import ru.priravex.app.data.model.OrderShortDto

/** Тип списка кратких заказов для разбора через Gson. */
class OrderListTypeToken : TypeToken<List<OrderShortDto>>()
