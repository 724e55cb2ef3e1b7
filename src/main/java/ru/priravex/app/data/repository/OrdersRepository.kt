package ru.priravex.app.data.repository

import ru.priravex.app.data.model.OrderDto
import ru.priravex.app.data.model.OrderShortDto
import ru.priravex.app.data.model.UserDto
import ru.priravex.app.data.model.UserShortDto

/**
 * Arguments are positional. Reordering either DTO's constructor would silently swap fields of the
 * same type.
 */
private fun OrderDto.toShort() = OrderShortDto(
    id, orderNumber, status, workStage, clientNotes,
    workCost, masterPercent, totalCost, createdAt, completedAt, cancelledAt, cancelReason,
    car, master, isPending,
)

private fun UserDto.toShort() = UserShortDto(
    id, login, fullName, role, avatarUrl,
)
