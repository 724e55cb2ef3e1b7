/*
 * Orders made through OrdersRepository as the signed-in user, for tests whose counters and reports
 * count them: a new order on a seeded client's car for master1, and stage or part actions on it.
 */
package ru.priravex.app.testing

import java.util.UUID
import kotlinx.coroutines.runBlocking
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.model.OrderDto
import ru.priravex.stub.StubSeed

fun TestGraph.createOrder(workCost: Double): OrderDto = runBlocking {
    val result = ordersRepository.createOrderFull(
        clientId = StubSeed.CLIENT_IDS[0],
        carId = StubSeed.CAR_IDS[0],
        clientNotes = "Тестовый заказ",
        masterId = StubSeed.MASTER1_ID,
        workCost = workCost,
    )
    check(result is ApiResult.Success && !result.data.id.startsWith("local_")) { "order not created: $result" }
    result.data
}

fun TestGraph.act(orderId: String, type: String, partId: String? = null, quantity: Int? = null) = runBlocking {
    val result = ordersRepository.processAction(orderId, UUID.randomUUID().toString(), type, partId = partId, quantity = quantity)
    check(result is ApiResult.Success) { "$type refused: $result" }
}

/** Takes a NEW order through diagnostics to COMPLETED, writing off [quantity] of [partId] on the way. */
fun TestGraph.completeOrder(orderId: String, partId: String? = null, quantity: Int = 0) {
    act(orderId, "take_to_work")
    act(orderId, "start_diagnostics")
    act(orderId, "diagnostics_completed")
    if (partId != null) act(orderId, "write_off", partId, quantity)
    act(orderId, "complete")
}
