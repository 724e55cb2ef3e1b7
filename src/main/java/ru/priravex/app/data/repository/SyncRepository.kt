/*
 * Keeps a per-account Room cache and an outbox of queued operations in step with the server.
 * Writers queue operations, sometimes together with an optimistic cached order. pushOperation and
 * fullSync drive pushPendingInternal under one mutex, and its send, apply and sendOneByOne helpers
 * turn each server result into a synced mark, a rejection mark or another attempt. Pulls then
 * refill the cached lists, and readers decode the stored JSON back into DTOs, layering
 * still-unsynced actions over orders. Public entry points pin the account in the coroutine
 * context, so nested calls keep using the same database even if the active account changes
 * mid-call.
 */
package ru.priravex.app.data.repository

import androidx.room.withTransaction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import ru.priravex.app.data.api.ActionLogApi
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.api.ClientsApi
import ru.priravex.app.data.api.OrdersApi
import ru.priravex.app.data.api.PartsApi
import ru.priravex.app.data.api.SyncApi
import ru.priravex.app.data.api.UsersApi
import ru.priravex.app.data.api.safeApiCall
import ru.priravex.app.data.local.AccountDatabases
import ru.priravex.app.data.local.AccountScope
import ru.priravex.app.data.local.AppDatabase
import ru.priravex.app.data.local.entity.CachedActionEntity
import ru.priravex.app.data.local.entity.CachedCarEntity
import ru.priravex.app.data.local.entity.CachedClientEntity
import ru.priravex.app.data.local.entity.CachedMasterEntity
import ru.priravex.app.data.local.entity.CachedOrderEntity
import ru.priravex.app.data.local.entity.CachedOrderListEntity
import ru.priravex.app.data.local.entity.CachedPartEntity
import ru.priravex.app.data.local.entity.PendingOperationEntity
import ru.priravex.app.data.model.ActionLogDetailedDto
import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.ClientDto
import ru.priravex.app.data.model.OrderDto
import ru.priravex.app.data.model.OrderShortDto
import ru.priravex.app.data.model.PartDto
import ru.priravex.app.data.model.SyncOperationItem
import ru.priravex.app.data.model.SyncRequest
import ru.priravex.app.data.model.SyncResponse
import ru.priravex.app.data.model.UserDto
import ru.priravex.app.data.storage.DeviceIdProvider
import ru.priravex.app.data.storage.TokenStorage

/**
 * Sync engine between the local cache and the server.
 *
 * Mutations are queued as pending operations; [pushPending] sends them in batches of up to
 * [BATCH_SIZE] and removes the ones the server reports as `processed` or `duplicate`. Rejected
 * operations are marked as such, and operations without a usable result stay queued with
 * attempts+1, holding back later operations of the same order. Pulls of orders, parts, action
 * log, clients and masters are isolated: one failing endpoint does not stop the others.
 *
 * Cache data is scoped per account via [AccountDatabases]; a call resolves its account once and
 * cache writes are skipped when that account is no longer the active one.
 */
@Singleton
class SyncRepository @Inject constructor(
    private val databases: AccountDatabases,
    private val syncApi: SyncApi,
    internal val ordersApi: OrdersApi,
    internal val partsApi: PartsApi,
    internal val actionLogApi: ActionLogApi,
    internal val clientsApi: ClientsApi,
    internal val usersApi: UsersApi,
    private val deviceIdProvider: DeviceIdProvider,
    internal val tokenStorage: TokenStorage,
    private val gson: Gson
) {

    /**
     * CREATE_ORDER is the one operation type with special handling: it is confirmed by fetching
     * the server order, and it is left out of the status/stage overlays. INVALID_REQUEST_CODES are
     * the HTTP codes treated as a fault in the request itself rather than a transient failure.
     */
    private companion object {
        const val BATCH_SIZE = 100
        const val CREATE_ORDER = "create_order_full"
        val INVALID_REQUEST_CODES = setOf(400, 422)
    }

    /**
     * Serialises flushes inside this singleton, so two concurrent pushes never send or apply the
     * same queued rows. Only pushPending takes it, and a kotlinx Mutex is not reentrant, so code
     * running under it must not call pushPending again.
     */
    internal val syncMutex = Mutex()

    /** Server order ids of confirmed local orders, keyed by local order id. */
    internal val serverIds = ConcurrentHashMap<String, String>()

    /** Result of a full sync. */
    sealed class SyncResult {
        // Returned only when the push confirmed everything; failed pulls do not change it.
        object Success : SyncResult()

        // The push left something queued, or an exception escaped the push or pull.
        object RetryableError : SyncResult()

        /** The requested account is not the active one — nothing was synced. */
        object NoAuth : SyncResult()
    }

    /**
     * Result of a full read pull.
     *
     * [Success] means at least one endpoint succeeded, so the cache holds fresh data.
     * [AllFailed] means every endpoint that was attempted failed, or the pull did not start
     * (inactive account or no auth token).
     */
    enum class PullResult { Success, AllFailed }

    /** Per-operation outcome used by the send-and-wait-for-confirmation flow. */
    sealed interface OperationOutcome {
        /** Server rejected the operation. */
        data class Rejected(val reason: String) : OperationOutcome

        /** Operation is still queued and will be retried. */
        data object Pending : OperationOutcome

        /** Operation confirmed by the server. */
        data object Confirmed : OperationOutcome
    }

    /** Pins the current account for the whole [block], unless an account is already pinned. */
    suspend fun <T> accountScoped(block: suspend () -> T): T {
        // An outer call already pinned an account; pinning again would let an account switch
        // between the two reads split the work across two databases.
        if (coroutineContext[PinnedAccount] != null) return block()
        // The current scope is read once here; every nested scope() or db() call sees this value
        // through the coroutine context.
        return withContext(PinnedAccount(databases.currentScope())) { block() }
    }

    /**
     * Outside accountScoped this falls back to the current account, so unpinned callers follow
     * whichever account is active at each call.
     */
    internal suspend fun scope(): AccountScope = coroutineContext[PinnedAccount]?.scope ?: databases.currentScope()

    /**
     * Opens the database of the resolved scope, so under a pin every call in the block hits the
     * same account's database.
     */
    internal suspend fun db(): AppDatabase = databases.open(scope())

    /**
     * Under a pin this is false once the user switches accounts. Outside a pin it compares two
     * reads of the current scope, so it is true unless the account changes between them.
     */
    internal suspend fun isAccountActive(): Boolean = scope() == databases.currentScope()

    /** Observe the count of rejected operations. */
    fun observeRejectedCount(): Flow<Int> = databases.current().pendingOperationDao().observeRejectedCount()

    /** Get all rejected operations. */
    suspend fun getRejectedOperations(): List<PendingOperationEntity> = db().pendingOperationDao().getRejectedOperations()

    /** Observable count of unsynced operations to drive the badge. */
    fun observePendingCount(): Flow<Int> = databases.current().pendingOperationDao().observeUnsyncedCount()

    /**
     * Add an operation to the outbox. Only writes to the queue; it is sent on the next pushPending().
     *
     * @return the operation_id used (new one if not provided by caller)
     */
    suspend fun saveOperation(
        operationType: String,
        payload: Map<String, Any?>,
        orderId: String? = null,
        operationId: String = UUID.randomUUID().toString()
    ): String {
        // Resolved once so the transaction and the insert use the same database, even though this
        // method does not pin the account.
        val targetDb = db()
        targetDb.withTransaction {
            targetDb.pendingOperationDao().insert(
                ru.priravex.app.data.local.entity.PendingOperationEntity(
                    operationId = operationId,
                    operationType = operationType,
                    payload = gson.toJson(payload),
                    orderId = orderId,
                    createdAt = System.currentTimeMillis()
                )
            )
        }
        // The caller can hand this id to pushOperation to wait for its server outcome.
        return operationId
    }

    /** Pushes pending operations and reports the outcome of [operationId]. */
    suspend fun pushOperation(operationId: String): OperationOutcome = accountScoped {
        // Remembered so an account switch during the push can be detected after it.
        val scopeAtStart = scope()
        val targetDb = db()
        val operationDao = targetDb.pendingOperationDao()
        // The position in the unsynced list is used only to find the operation queued just before
        // this one.
        val operations = operationDao.getUnsynced()
        // An empty queue means this operation is no longer pending, so it is reported as
        // confirmed.
        if (operations.isEmpty()) return@accountScoped OperationOutcome.Confirmed
        val index = operations.indexOfFirst { it.operationId == operationId }
        if (index < 0) return@accountScoped OperationOutcome.Confirmed  // already synced by another push
        // Example: queue [A, B] with B requested. If after the push B's row is still there, not
        // rejected, and A is still unsynced, then B was held behind A and the result is Pending.
        val previousId = if (index > 0) operations[index - 1].operationId else null
        val outcome = try {
            pushPending()
            val after = operationDao.getById(operationId)
            when {
                // clearSynced at the end of the flush deletes confirmed rows, so a missing row
                // means the server confirmed it.
                after == null -> OperationOutcome.Confirmed
                // An empty reason is reported when the server sent no message.
                after.isRejected -> OperationOutcome.Rejected(after.rejectReason ?: "")
                // Still queued: the push failed (pushPending returns false, it does not throw).
                !after.isSynced -> OperationOutcome.Pending
                previousId != null && operationDao.getById(previousId)?.isSynced == false -> OperationOutcome.Pending
                else -> OperationOutcome.Confirmed
            }
        } catch (e: SyncPushFailedException) {
            // Any failure during the push leaves the operation queued, so it is reported as
            // Pending instead of being thrown.
            OperationOutcome.Pending
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Throwable) {
            OperationOutcome.Pending
        }
        // Account switched mid-push: the operation is left to that account's next sync.
        if (databases.currentScope() != scopeAtStart) OperationOutcome.Pending else outcome
    }

    /**
     * Send all unsynced operations to the server in batches of up to [BATCH_SIZE].
     *
     * @return true when every sent operation was confirmed (or nothing was pending),
     *         false when some stayed queued or there is no active account or token.
     */
    suspend fun pushPending(): Boolean = accountScoped {
        // Everything below runs under the account pinned here and under the mutex, so a second
        // caller waits for the first flush to finish and then works on what remains.
        syncMutex.withLock { pushPendingInternal() }
    }

    internal suspend fun pushPendingInternal(): Boolean {
        val pinnedScope = scope()
        // A scope without an account key cannot be flushed, because the key is passed to the sync
        // endpoint.
        val accountKey = pinnedScope.accountKey ?: return false
        // Pinned account is no longer the current one: nothing is sent on its behalf.
        if (!isAccountActive()) return false
        val token = tokenStorage.getAccessToken()
        // The token is not passed on here; only its presence is checked before any network call.
        if (token.isNullOrBlank()) return false

        // The whole flush works against the DB opened once for this account.
        val targetDb = db()
        val operationDao = targetDb.pendingOperationDao()

        val unsynced = operationDao.getUnsynced()
        // Nothing queued counts as fully confirmed.
        if (unsynced.isEmpty()) return true

        // Turns false on any blocked operation, any error, or any result that keeps an operation
        // queued.
        var allConfirmed = true
        // Orders with an unconfirmed operation: their later operations wait for the next run.
        val blockedOrders = mutableSetOf<String>()

        // Example: 250 unsynced rows become batches of 100, 100 and 50, sent in queue order. A
        // break leaves the remaining batches queued for the next run.
        val batches = unsynced.chunked(BATCH_SIZE)
        for (batch in batches) {
            // Operations without an order are never held back. Once an order is blocked by an
            // earlier batch, all of its later operations stay out of this run.
            val batchToSend = batch.filter { it.orderId == null || it.orderId !in blockedOrders }
            // Filtered-out operations stay queued untouched, so the run cannot report full
            // confirmation.
            if (batchToSend.size < batch.size) allConfirmed = false  // some ops of this batch blocked, will retry
            if (batchToSend.isEmpty()) continue
            // The response is matched per batch. Success results are applied per operation, and
            // Error covers the whole batch.
            when (val response = send(accountKey, batchToSend)) {
                is ApiResult.Success ->
                    if (!apply(targetDb, batchToSend, response.data, blockedOrders)) allConfirmed = false
                is ApiResult.Error -> {
                    allConfirmed = false
                    // Splitting a one-item batch would only resend the same item, so a one-item
                    // 400/422 falls through to the attempts increment below.
                    if (response.code in INVALID_REQUEST_CODES && batchToSend.size > 1) {
                        // 400/422 for the whole batch: resend item by item so only the offending
                        // items stay queued. A transient failure there stops the run.
                        if (!sendOneByOne(accountKey, targetDb, batchToSend, blockedOrders)) break
                        // Per-item results were already applied, so the batch-level bookkeeping
                        // below is skipped.
                        continue
                    }
                    // Every operation in the failed batch gets one more attempt, whatever the
                    // error.
                    batchToSend.forEach { operationDao.incrementAttempts(it.operationId) }
                    // A transient error stops the run; the batch stays queued.
                    if (response.code !in INVALID_REQUEST_CODES) break
                    // Later operations of this order must wait.
                    batchToSend.forEach { entry -> entry.orderId?.let { blockedOrders.add(it) } }
                }
            }
        }

        // Remove the confirmed rows.
        operationDao.clearSynced()
        // clearSynced runs even after a break, so rows marked synced by earlier batches are
        // removed either way. Example: a 503 on the second of three batches returns false and
        // leaves batches two and three queued. A 422 on a one-item batch blocks its order, and the
        // loop moves on.
        return allConfirmed
    }

    /** POST a batch of pending operations in their queue order. */
    private suspend fun send(
        accountKey: String,
        batch: List<PendingOperationEntity>
    ): ApiResult<SyncResponse> {
        // Payloads are stored as JSON text and decoded back into a generic map, so each request
        // carries the structure that was serialised when the operation was queued.
        val payloadType = object : TypeToken<Map<String, Any?>>() {}.type
        // Items keep the batch order, and each carries its queue time as an ISO UTC string from
        // formatIsoUtc.
        val items = batch.map { op ->
            SyncOperationItem(
                operationId = op.operationId,
                operationType = op.operationType,
                createdAt = formatIsoUtc(op.createdAt),
                payload = gson.fromJson<Map<String, Any?>>(op.payload, payloadType)
            )
        }
        // The device id goes with every request, next to the account key passed in the call.
        val request = SyncRequest(deviceId = deviceIdProvider.getDeviceId(), operations = items)
        // safeApiCall wraps the call in an ApiResult, which the callers match as Success or Error.
        return safeApiCall { syncApi.sync(accountKey, request) }
    }

    /**
     * Last resort after a whole-batch 400/422: send the batch item by item. Responses are applied
     * per item, so only the offenders stay queued. Returns false when a transient failure stopped
     * the walk.
     */
    private suspend fun sendOneByOne(
        accountKey: String,
        targetDb: AppDatabase,
        batch: List<PendingOperationEntity>,
        blockedOrders: MutableSet<String>
    ): Boolean {
        // Each item becomes its own request, so a batch of 100 can mean up to 100 calls.
        val dao = targetDb.pendingOperationDao()
        for (op in batch) {
            // An earlier item of the same order is still unconfirmed → keep the rest queued in order.
            if (op.orderId != null && op.orderId in blockedOrders) continue
            // apply's Boolean is not needed here: the caller has already set allConfirmed to
            // false, and apply adds the orders of kept operations to blockedOrders itself.
            when (val response = send(accountKey, listOf(op))) {
                is ApiResult.Success -> apply(targetDb, listOf(op), response.data, blockedOrders)
                is ApiResult.Error -> {
                    // A failed single send counts as one attempt for that operation.
                    dao.incrementAttempts(op.operationId)
                    // Later ops of this order must not jump the queue.
                    op.orderId?.let { blockedOrders.add(it) }
                    // A 400/422 on a single item leaves it queued with its order blocked, and the
                    // walk moves on to the next item.
                    if (response.code !in INVALID_REQUEST_CODES) return false  // transient: keep for later, in order
                }
            }
        }
        // The walk reached the end; some items may still have stayed queued.
        return true
    }

    /**
     * Apply a batch response: confirm processed/duplicate operations, mark rejected ones, and keep
     * the rest (attempts+1) while blocking their orders. Returns false when an operation was kept.
     */
    private suspend fun apply(
        targetDb: AppDatabase,
        batch: List<PendingOperationEntity>,
        response: SyncResponse,
        blockedOrders: MutableSet<String>
    ): Boolean {
        val dao = targetDb.pendingOperationDao()

        // Build a lookup of server results by operation_id
        val resultById = response.results.associateBy { it.operationId }

        // Turns false for every operation that is kept for retry; rejected operations do not
        // affect it.
        var allConfirmed = true
        for (op in batch) {
            // An operation missing from the response gets a null result and falls through to the
            // retry branch.
            val result = resultById[op.operationId]
            when (result?.status) {
                "rejected" -> {
                    // The server message is stored with the rejection. The order is not blocked,
                    // so later operations of the same order are still sent in this run.
                    dao.markRejected(op.operationId, result.message)
                }
                "processed", "duplicate" -> {
                    // A duplicate counts like processed, so resending an already-applied create
                    // still swaps in the server order.
                    if (op.operationType == CREATE_ORDER) {
                        // Replace the local order with the server one; on failure keep the
                        // operation queued and hold back the order's later operations.
                        if (!confirmCreatedOrder(targetDb, op, result.result)) {
                            // The server may already have created the order, but the local copy is
                            // not replaced yet, so the operation stays queued for another
                            // confirmation attempt.
                            dao.incrementAttempts(op.operationId)
                            op.orderId?.let { blockedOrders.add(it) }
                            allConfirmed = false
                        }
                    } else {
                        // Overlay on the cached order and outbox update in one transaction.
                        targetDb.withTransaction {
                            applyToCachedOrder(op)
                            dao.markSynced(op.operationId)
                        }
                    }
                }
                else -> {
                    // Malformed / missing result → keep for retry, and block the rest of this
                    // batch's operations for the same order so they don't jump ahead.
                    dao.incrementAttempts(op.operationId)
                    op.orderId?.let { blockedOrders.add(it) }
                    // A single kept operation makes the whole batch report as not fully confirmed.
                    allConfirmed = false
                }
            }
        }
        // True only when every operation was either confirmed or rejected.
        return allConfirmed
    }

    /**
     * Finalise a confirmed create_order_full: fetch the server order and replace the local one.
     * The server order is fetched outside the transaction.
     */
    private suspend fun confirmCreatedOrder(
        targetDb: AppDatabase,
        operation: PendingOperationEntity,
        result: Map<String, Any?>?
    ): Boolean {
        // The server result must echo the local id. Example: {local_order_id: "local_7", order_id:
        // "abc"} passes. A missing, non-string or non-local_ id keeps the operation queued.
        val localOrderId = result?.get("local_order_id") as? String ?: return false
        if (!localOrderId.startsWith("local_")) return false
        // The server id must be a non-blank string; otherwise the confirmation is retried later.
        val serverOrderId = result?.get("order_id") as? String ?: return false
        if (serverOrderId.isBlank()) return false

        // The full server order is needed for the cache swap, so a failed fetch counts as
        // unconfirmed even though the server accepted the create.
        val order = safeApiCall { ordersApi.getOrder(serverOrderId) }
        if (order !is ApiResult.Success) return false

        // Account switched during the network call → leave it for retry.
        if (!isAccountActive()) return false

        targetDb.withTransaction {
            // The row is swapped using the id in the fetched order, and the local row is
            // identified by the echoed local id.
            targetDb.cachedOrderDao().replaceWithServerOrder(
                localId = localOrderId,
                serverId = order.data.id,
                json = gson.toJson(order.data),
                now = System.currentTimeMillis()
            )
            // Marked synced in the same transaction as the cache write.
            targetDb.pendingOperationDao().markSynced(operation.operationId)
        }
        // Recorded only after the transaction has committed, so serverIdFor never returns an id
        // whose cache swap was rolled back.
        serverIds[localOrderId] = serverOrderId
        return true
    }

    /** Applies the operation's status/stage overlay to its cached order, if there is one. */
    private suspend fun applyToCachedOrder(operation: PendingOperationEntity) {
        // Operations not tied to an order have nothing to layer over.
        val orderId = operation.orderId ?: return
        // No cached copy means nothing to update. The caller still marks the operation synced.
        val order = getCachedOrder(orderId) ?: return
        // The cached order is rewritten with the overlaid status and stage, so the cache matches
        // what the server now holds without waiting for the next pull.
        insertOrder(
            order.copy(
                status = OrderActionOverlay.status(order.status, operation.operationType),
                workStage = OrderActionOverlay.stage(order.workStage, operation.operationType)
            )
        )
    }

    /** Applies the overlays of the order's unsynced operations (except its creation). */
    suspend fun withPendingActions(dto: OrderDto): OrderDto {
        // Overlays are applied in the order getUnsynced returns them, each on top of the previous
        // one. With ops A then B, status becomes status(status(s, A), B).
        val pending = db().pendingOperationDao().getUnsynced()
            .filter { it.orderId == dto.id && it.operationType != CREATE_ORDER }
        var order = dto
        for (op in pending) {
            order = order.copy(
                status = OrderActionOverlay.status(order.status, op.operationType),
                workStage = OrderActionOverlay.stage(order.workStage, op.operationType)
            )
        }
        // Without queued actions for this order, the DTO comes back unchanged.
        return order
    }

    /** Applies the overlays of unsynced operations to every order in the list. */
    suspend fun withPendingActions(orders: List<OrderShortDto>): List<OrderShortDto> {
        // Grouped once for the whole list, so the queue is read a single time instead of once per
        // order.
        val pendingByOrder = db().pendingOperationDao().getUnsynced()
            .filter { it.orderId != null && it.operationType != CREATE_ORDER }
            .groupBy { it.orderId }
        // With no queued actions at all, the original list is returned as is.
        if (pendingByOrder.isEmpty()) return orders
        return orders.map { dto ->
            var order = dto
            // Orders without queued operations keep their server values.
            for (op in pendingByOrder[dto.id].orEmpty()) {
                order = order.copy(
                    status = OrderActionOverlay.status(order.status, op.operationType),
                    workStage = OrderActionOverlay.stage(order.workStage, op.operationType)
                )
            }
            order
        }
    }

    /** Server order id of a confirmed local order, or null. */
    fun serverIdFor(localOrderId: String): String? = serverIds[localOrderId]

    private fun formatIsoUtc(epochMillis: Long): String {
        // A fresh formatter on every call, so no SimpleDateFormat instance is shared between
        // threads.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        // The pattern drops milliseconds, and the literal Z matches the UTC zone set here.
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date(epochMillis))
    }

    /**
     * Full sync: push pending ops, then pull orders, parts, action logs and (admin only)
     * clients and masters.
     */
    suspend fun fullSync(expectedAccount: String? = null): SyncResult = accountScoped {
        // A worker started for another account must not push or pull this account's data.
        if (expectedAccount != null && expectedAccount != databases.currentScope().accountKey) {
            // The worker's account does not match the current account, so nothing is pushed or
            // pulled.
            return@accountScoped SyncResult.NoAuth
        }
        // The pinned scope is checked as well, in case the account changed before the pin was
        // taken.
        if (!isAccountActive()) return@accountScoped SyncResult.NoAuth

        try {
            // Push first so pending ops go to the server before any read.
            val allConfirmed = pushPending()
            // Both branches pull the same account: pullAll re-enters accountScoped, which does
            // nothing under the existing pin. The pull runs even when some operations stayed
            // queued.
            if (allConfirmed) pullAll() else pullAllInternal()
            // The pull result is ignored; only the push decides between Success and
            // RetryableError.
            if (allConfirmed) SyncResult.Success else SyncResult.RetryableError
        } catch (e: SyncPushFailedException) {
            // A push failure is reported as retryable instead of being thrown to the worker.
            SyncResult.RetryableError
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Cancellation is rethrown so the coroutine still stops, instead of becoming a retry
            // result.
            throw e
        } catch (e: Exception) {
            // Any other failure, including one from a pull, is treated as retryable.
            SyncResult.RetryableError
        }
    }

    /**
     * Pull orders, parts and action log (plus clients and masters for admins). Each endpoint is
     * isolated; as long as at least one succeeds the result is [PullResult.Success].
     */
    suspend fun pullAll(): PullResult = accountScoped { pullAllInternal() }

    internal suspend fun pullAllInternal(): PullResult {
        // An inactive account or a missing token skips every endpoint and reports AllFailed.
        if (!isAccountActive()) return PullResult.AllFailed
        if (tokenStorage.getAccessToken().isNullOrBlank()) return PullResult.AllFailed

        var anySucceeded = false

        // Masters and other roles keep their order lists under separate cache keys.
        val role = tokenStorage.getUserRole()
        // Example: role "master" stores its list under my_orders. Every other role, including a
        // null role, uses all_orders.
        val ordersCacheKey = if (role == "master") "my_orders" else "all_orders"
        when (val r = safeApiCall { ordersApi.getAllOrders() }) {
            is ApiResult.Success -> {
                // cacheOrderList skips the write if the account changed during the call, but the
                // endpoint still counts as succeeded.
                cacheOrderList(ordersCacheKey, r.data)
                anySucceeded = true
            }
            is ApiResult.Error -> { /* isolate the error to this endpoint */ }
        }

        // Parts are fetched even when the order request failed.
        when (val r = safeApiCall { partsApi.getAllParts() }) {
            is ApiResult.Success -> {
                cacheParts(r.data)
                anySucceeded = true
            }
            is ApiResult.Error -> { /* isolate the error to this endpoint */ }
        }

        // The action log is fetched even when earlier endpoints failed.
        when (val r = safeApiCall { actionLogApi.getActionLog() }) {
            is ApiResult.Success -> {
                cacheActions(r.data)
                anySucceeded = true
            }
            is ApiResult.Error -> { /* isolate the error to this endpoint */ }
        }

        // CLIENTS and MASTERS only for admin.
        if (role == "admin") {
            // Other roles never call these two endpoints, so their client and master caches are
            // not refreshed here.
            when (val r = safeApiCall { clientsApi.getAllClients() }) {
                is ApiResult.Success -> {
                    cacheClients(r.data)
                    anySucceeded = true
                }
                is ApiResult.Error -> { /* isolate the error to this endpoint */ }
            }

            when (val r = safeApiCall { usersApi.getAllMasters() }) {
                is ApiResult.Success -> {
                    cacheMasters(r.data)
                    anySucceeded = true
                }
                is ApiResult.Error -> { /* isolate the error to this endpoint */ }
            }
        }

        // Example: orders fail, parts succeed, action log fails, so the result is Success.
        return if (anySucceeded) PullResult.Success else PullResult.AllFailed
    }

    /** Save an order with its line items to cache. */
    suspend fun cacheOrder(dto: OrderDto) {
        // Writes made after an account switch are dropped, so one account's order never lands in
        // another account's cache.
        if (!isAccountActive()) return
        db().cachedOrderDao().insert(
            CachedOrderEntity(
                id = dto.id,
                json = gson.toJson(dto),
                updatedAt = System.currentTimeMillis()
            )
        )
    }

    /**
     * Unlike cacheOrder, there is no active-account check here. It is used by applyToCachedOrder
     * while a push is running.
     */
    internal suspend fun insertOrder(dto: OrderDto) {
        db().cachedOrderDao().insert(
            CachedOrderEntity(
                id = dto.id,
                json = gson.toJson(dto),
                updatedAt = System.currentTimeMillis()
            )
        )
    }

    /** Get cached order by id (returns null if not found). */
    suspend fun getCachedOrder(orderId: String): OrderDto? {
        // A missing row and an unreadable row both come back as null.
        val entity = db().cachedOrderDao().getById(orderId) ?: return null
        return parseOrder(entity.json)
    }

    private fun parseOrder(json: String): OrderDto? {
        return try {
            // The JSON is parsed into a tree first so fields can be patched before mapping it to
            // OrderDto.
            val tree = com.google.gson.JsonParser.parseString(json).asJsonObject
            // Missing or null collections become empty arrays so the non-null list fields parse.
            listOf("order_parts", "works").forEach { field ->
                if (!tree.has(field) || tree[field].isJsonNull) {
                    // Example: {"order_parts": null} becomes {"order_parts": [], "works": []}.
                    tree.add(field, com.google.gson.JsonArray())
                }
            }
            // Parses the patched tree, not the raw string, so the empty arrays added above are
            // used.
            gson.fromJson(tree, OrderDto::class.java)
        } catch (e: RuntimeException) {
            // Unreadable cache row: treated as not cached.
            null
        }
    }

    /**
     * Cache the order list.
     */
    suspend fun cacheOrderList(key: String, orders: List<OrderShortDto>) {
        // Dropped when the pinned account is no longer active.
        if (!isAccountActive()) return
        db().cachedOrderListDao().insert(
            CachedOrderListEntity(
                key = key,
                json = gson.toJson(orders),
                updatedAt = System.currentTimeMillis()
            )
        )
    }

    /** Get the cached order list. */
    suspend fun getCachedOrderList(key: String): List<OrderShortDto> {
        // A missing key gives an empty list, the same result as a failed parse.
        val entity = db().cachedOrderListDao().getByKey(key) ?: return emptyList()
        // A TypeToken keeps the element type, so the list is decoded as OrderShortDto items.
        val type = object : TypeToken<List<OrderShortDto>>() {}.type
        return try {
            // A JSON null literal decodes to null, which also becomes an empty list.
            gson.fromJson<List<OrderShortDto>>(entity.json, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Cache the parts list.
     */
    suspend fun cacheParts(parts: List<PartDto>) {
        // Dropped when the pinned account is no longer active.
        if (!isAccountActive()) return
        val entities = parts.map { part ->
            CachedPartEntity(
                id = part.id,
                json = gson.toJson(part),
                updatedAt = System.currentTimeMillis()
            )
        }
        db().cachedPartDao().insertAll(entities)
    }

    /** Get all cached parts. */
    suspend fun getCachedParts(): List<PartDto> {
        return db().cachedPartDao().getAll().map { gson.fromJson(it.json, PartDto::class.java) }
    }

    /**
     * Cache the action log.
     */
    suspend fun cacheActions(actions: List<ActionLogDetailedDto>) {
        if (!isAccountActive()) return
        val entities = actions.map { action ->
            CachedActionEntity(
                id = action.id,
                json = gson.toJson(action),
                updatedAt = System.currentTimeMillis()
            )
        }
        // All rows of the call are written in one insertAll call.
        db().cachedActionDao().insertAll(entities)
    }

    /** Get all cached actions. */
    suspend fun getCachedActions(): List<ActionLogDetailedDto> {
        return db().cachedActionDao().getAll().map { gson.fromJson(it.json, ActionLogDetailedDto::class.java) }
    }

    /**
     * Cache the clients list.
     */
    suspend fun cacheClients(clients: List<ClientDto>) {
        // Dropped when the pinned account is no longer active.
        if (!isAccountActive()) return
        val entities = clients.map { client ->
            CachedClientEntity(
                id = client.id,
                json = gson.toJson(client),
                updatedAt = System.currentTimeMillis()
            )
        }
        db().cachedClientDao().insertAll(entities)
    }

    /** Get all cached clients. */
    suspend fun getCachedClients(): List<ClientDto> {
        return db().cachedClientDao().getAll().mapNotNull {
            // Unreadable rows are dropped, so one bad row does not fail the whole list.
            try { gson.fromJson(it.json, ClientDto::class.java) } catch (e: Exception) { null }
        }
    }

    /**
     * Cache masters list.
     */
    suspend fun cacheMasters(masters: List<UserDto>) {
        // Dropped when the pinned account is no longer active.
        if (!isAccountActive()) return
        val entities = masters.map { master ->
            CachedMasterEntity(
                id = master.id,
                json = gson.toJson(master),
                updatedAt = System.currentTimeMillis()
            )
        }
        db().cachedMasterDao().insertAll(entities)
    }

    /** Get all cached masters. */
    suspend fun getCachedMasters(): List<UserDto> {
        return db().cachedMasterDao().getAll().mapNotNull {
            // Unreadable rows are dropped, the same as for clients.
            try { gson.fromJson(it.json, UserDto::class.java) } catch (e: Exception) { null }
        }
    }

    /**
     * Cache the cars for a client.
     */
    suspend fun cacheCarsForClient(clientId: String, cars: List<CarDto>) {
        // Dropped when the pinned account is no longer active.
        if (!isAccountActive()) return
        val entities = cars.map { car ->
            CachedCarEntity(
                id = car.id,
                clientId = clientId,
                json = gson.toJson(car),
                updatedAt = System.currentTimeMillis()
            )
        }
        val targetDb = db()
        // The replace runs inside a transaction, so it commits as a single unit.
        targetDb.withTransaction { targetDb.cachedCarDao().replaceCarsForClient(clientId, entities) }
    }

    /** Get cached cars for a client. */
    suspend fun getCachedCarsForClient(clientId: String): List<CarDto> {
        return db().cachedCarDao().getByClient(clientId).mapNotNull {
            // Unreadable rows are skipped instead of failing the list.
            try { gson.fromJson(it.json, CarDto::class.java) } catch (e: Exception) { null }
        }
    }

    /** Get a single cached car by id. */
    suspend fun getCachedCar(carId: String): CarDto? {
        val entity = db().cachedCarDao().getById(carId) ?: return null
        // An unreadable row is treated as not cached.
        return try { gson.fromJson(entity.json, CarDto::class.java) } catch (e: RuntimeException) { null }
    }

    /**
     * Cache a local order and queue its create_order_full operation in one transaction.
     *
     * @return localOrderId assigned to the order (prefix `local_`)
     */
    suspend fun saveLocalOrderWithOperation(
        dto: OrderDto,
        payload: Map<String, Any?>
    ): String = accountScoped {
        val targetDb = db()
        // The local id comes from the payload, not from dto.id. The server echoes it back as
        // local_order_id when the create is confirmed.
        val localOrderId = payload["local_order_id"] as? String
            ?: error("Payload must include local_order_id for optimistic create")

        // Cache row and outbox row are written together, so an optimistic order never appears
        // without its queued create.
        targetDb.withTransaction {
            // Cache locally for immediate display
            targetDb.cachedOrderDao().insert(
                CachedOrderEntity(
                    id = dto.id,
                    json = gson.toJson(dto),
                    updatedAt = System.currentTimeMillis()
                )
            )
            // The operation id is generated here and not returned. Only the local order id goes
            // back to the caller.
            val operationId = UUID.randomUUID().toString()
            // orderId is null, so this create never blocks other operations by order. Overlays
            // also skip it by its type.
            targetDb.pendingOperationDao().insert(
                PendingOperationEntity(
                    operationId = operationId,
                    operationType = CREATE_ORDER,
                    payload = gson.toJson(payload),
                    orderId = null,
                    createdAt = System.currentTimeMillis()
                )
            )
        }
        // This is the value the caller later passes to serverIdFor and the draft methods.
        localOrderId
    }

    /**
     * Save the draft order and its create operation in a single transaction, so that neither
     * is left without the other.
     */
    suspend fun saveOrderDraft(
        operationId: String,
        dto: OrderDto,
        payload: Map<String, Any?>
    ) {
        accountScoped {
            // One timestamp is used for both rows.
            val now = System.currentTimeMillis()
            val targetDb = db()
            targetDb.withTransaction {
                targetDb.cachedOrderDao().insert(
                    CachedOrderEntity(id = dto.id, json = gson.toJson(dto), updatedAt = now)
                )
                // orderId is null here as well, so the draft's create never blocks other
                // operations by order.
                targetDb.pendingOperationDao().insert(
                    PendingOperationEntity(
                        operationId = operationId,
                        operationType = CREATE_ORDER,
                        payload = gson.toJson(payload),
                        orderId = null,
                        createdAt = now
                    )
                )
            }
        }
    }

    /**
     * Replace the draft with the server order and mark its operation synced, in one transaction.
     */
    suspend fun confirmOrderDraft(operationId: String, localOrderId: String, serverOrder: OrderDto) {
        accountScoped {
            val targetDb = db()
            targetDb.withTransaction {
                // The draft row is deleted before the server row is inserted, so if both ids are
                // equal, the inserted row is the one that remains.
                targetDb.cachedOrderDao().deleteById(localOrderId)
                targetDb.cachedOrderDao().insert(
                    CachedOrderEntity(
                        id = serverOrder.id,
                        json = gson.toJson(serverOrder),
                        updatedAt = System.currentTimeMillis()
                    )
                )
                // Marked synced in the same transaction; clearSynced on the next flush removes the
                // row.
                targetDb.pendingOperationDao().markSynced(operationId)
            }
            // Set after the transaction has committed, so serverIdFor reflects only completed
            // swaps.
            serverIds[localOrderId] = serverOrder.id
        }
    }

    /** Cancel draft: delete the order from cache and its unsynced outbox op atomically. */
    suspend fun discardOrderDraft(operationId: String, localOrderId: String) {
        accountScoped {
            val targetDb = db()
            targetDb.withTransaction {
                targetDb.cachedOrderDao().deleteById(localOrderId)
                // The queued create goes with the cached draft, so a discarded draft is never
                // sent.
                targetDb.pendingOperationDao().deleteById(operationId)
            }
        }
    }

    /**
     * Cache an order locally (cache only, without outbox).
     */
    suspend fun cacheLocalOrder(dto: OrderDto) {
        // No pin and no active-account check: the row goes to whichever account db() resolves to
        // at this moment.
        db().cachedOrderDao().insert(
            CachedOrderEntity(
                id = dto.id,
                json = gson.toJson(dto),
                updatedAt = System.currentTimeMillis()
            )
        )
    }

    /** Delete a local order from cache. */
    suspend fun deleteLocalOrder(localOrderId: String) {
        // Cache only; a queued operation for this order is left in the outbox.
        db().cachedOrderDao().deleteById(localOrderId)
    }

    /** Delete all local orders from cache. */
    suspend fun clearLocalOrders() {
        db().cachedOrderDao().deleteAllLocal()
    }

    /** Get all local orders that haven't been confirmed by server. */
    suspend fun getLocalOrders(): List<OrderDto> {
        // Rows that parseOrder cannot read are dropped from the result.
        return db().cachedOrderDao().getAllLocal().mapNotNull { parseOrder(it.json) }
    }

    /** Coroutine context element that pins the account scope for nested calls. */
    private class PinnedAccount(val scope: AccountScope) : AbstractCoroutineContextElement(Key) {
        /**
         * The companion object is the key, so coroutineContext[PinnedAccount] finds the element by
         * its class name.
         */
        companion object Key : CoroutineContext.Key<PinnedAccount>
    }
}
