/*
 * Shared helpers for the orders repository: the page size, conversions from full order and user
 * records to their short forms, and the status codes treated as a final server refusal.
 */
package ru.priravex.app.data.repository

import ru.priravex.app.data.model.OrderDto
import ru.priravex.app.data.model.OrderShortDto
import ru.priravex.app.data.model.UserDto
import ru.priravex.app.data.model.UserShortDto

/** Сколько заказов запрашиваем за раз. */
internal const val PAGE_SIZE = 100

/**
 * Copies fields one for one and carries isPending over unchanged, so the short copy keeps the
 * pending flag.
 */
internal fun OrderDto.toShort() = OrderShortDto(
    id = id,
    orderNumber = orderNumber,
    status = status,
    workStage = workStage,
    clientNotes = clientNotes,
    workCost = workCost,
    masterPercent = masterPercent,
    totalCost = totalCost,
    createdAt = createdAt,
    completedAt = completedAt,
    cancelledAt = cancelledAt,
    cancelReason = cancelReason,
    car = car,
    master = master,
    isPending = isPending,
)

/**
 * Keeps only id, login, fullName, role and avatarUrl; other UserDto fields are dropped.
 */
internal fun UserDto.toShort() =
    UserShortDto(id = id, login = login, fullName = fullName, role = role, avatarUrl = avatarUrl)

/** Коды ошибок, означающие окончательный отказ сервера. */
internal val DEFINITIVE_REFUSALS = setOf(400, 403, 404, 409, 422)
