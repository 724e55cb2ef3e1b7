package ru.priravex.app.data.repository

import com.google.gson.reflect.TypeToken
import ru.priravex.app.data.model.OrderShortDto

// Gson type used to read the cached order list back from JSON
private class CachedOrderListTypeToken : TypeToken<List<OrderShortDto>>()
