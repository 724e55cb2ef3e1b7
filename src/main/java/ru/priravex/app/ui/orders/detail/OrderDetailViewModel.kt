/*
 * Drives the order detail screen: it loads one order by the navigation id, then loads the client
 * record and action journal for it, and publishes everything through one state flow. There are two
 * ways to write. An admin part write-off or return goes straight to the server under a fixed
 * operation id. A stage action by the assigned master goes through the sync queue and is shown
 * optimistically at once. Both share actionJob, so only one action runs at a time, and both reload
 * the order when done. An unresolved part action is kept in SavedStateHandle, so it survives
 * process death and can be replayed under the same key.
 */
package ru.priravex.app.ui.orders.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.priravex.app.data.access.AccessPolicy
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.model.OrderDto
import ru.priravex.app.data.model.OrderStatus
import ru.priravex.app.data.model.WorkStage
import ru.priravex.app.data.repository.ActionLogRepository
import ru.priravex.app.data.repository.ClientsRepository
import ru.priravex.app.data.repository.OrderActionOverlay
import ru.priravex.app.data.repository.OrdersRepository
import ru.priravex.app.data.repository.PartsRepository
import ru.priravex.app.data.repository.SyncRepository
import ru.priravex.app.data.storage.TokenStorage
import ru.priravex.app.worker.SyncScheduler

@HiltViewModel
class OrderDetailViewModel @Inject constructor(
    private val ordersRepository: OrdersRepository,
    val partsRepository: PartsRepository,
    private val tokenStorage: TokenStorage,
    private val syncRepository: SyncRepository,
    private val syncScheduler: SyncScheduler,
    private val actionLogRepository: ActionLogRepository,
    private val clientsRepository: ClientsRepository,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Throws IllegalStateException if the navigation argument is missing, so the view model cannot
     * be built without an order id.
     */
    private val orderId: String = checkNotNull(savedStateHandle["orderId"])

    /**
     * Any pending part action is restored here, before init runs load, so the retry prompt
     * reappears after the view model is recreated.
     */
    private val _state = MutableStateFlow(
        OrderDetailUiState(unconfirmedPartAction = restorePartAction())
    )
    val state: StateFlow<OrderDetailUiState> = _state.asStateFlow()

    /**
     * The role is read once at construction, while canPerformActions reads it again on every
     * access.
     */
    private val role: String? = tokenStorage.getUserRole()
    val isAdmin: Boolean = role == "admin"
    val canViewJournal: Boolean = AccessPolicy.canViewOrganizationData(role)

    /** Only the assigned master may perform stage actions. */
    val canPerformActions: Boolean get() {
        // Each check short-circuits to false: wrong role, no order loaded yet, no stored user id,
        // or a master id that differs from the current user.
        val r = tokenStorage.getUserRole()
        if (r != "master") return false
        val o = _state.value.order ?: return false
        val me = tokenStorage.getUserId() ?: return false
        return o.master?.id == me
    }

    /**
     * Admin can write off and return parts on an in-progress order that has already been synced.
     */
    val canManageParts: Boolean get() {
        val order = _state.value.order ?: return false
        // Ids with the "local_" prefix belong to orders that have not reached the server yet.
        return isAdmin && order.status == "IN_PROGRESS" && !order.id.startsWith("local_")
    }

    /**
     * Each load cancels the previous loadJob, so only the latest fetch writes the order. actionJob
     * is shared by part actions and stage actions.
     */
    private var loadJob: Job? = null
    private var detailsJob: Job? = null
    private var actionJob: Job? = null

    /**
     * The init block must come after the job fields. Property initializers and init blocks run in
     * text order, so an earlier init would set loadJob and then have it reset to null.
     */
    init {
        load()
        observePending()
    }

    private fun observePending() {
        viewModelScope.launch {
            // Collection lasts as long as viewModelScope and keeps the pending sync count in
            // state.
            syncRepository.observePendingCount().collect { count ->
                _state.update { it.copy(pendingCount = count) }
            }
        }
    }

    fun load() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            when (val result = ordersRepository.getOrder(orderId)) {
                is ApiResult.Success -> {
                    _state.update { it.copy(order = result.data, isLoading = false, error = null) }
                    // Details are fetched only after a successful load. A failed reload keeps the
                    // previous order and only sets error.
                    loadDetails(result.data)
                }

                is ApiResult.Error -> _state.update {
                    it.copy(isLoading = false, error = result.message)
                }
            }
        }
    }

    private fun loadDetails(order: OrderDto) {
        // Actions trigger reloads, and each reload restarts the client and journal fetches instead
        // of stacking them.
        detailsJob?.cancel()
        val job = viewModelScope.launch {
            // Local and placeholder client ids are not known to the server.
            if (isAdmin &&
                !order.car.clientId.startsWith("local") &&
                order.car.clientId != "unknown"
            ) {
                // The client fetch is a child coroutine, so it runs alongside the journal request.
                // Errors are ignored and the last client value stays.
                launch {
                    val result = clientsRepository.getClient(order.car.clientId)
                    if (result is ApiResult.Success) {
                        _state.update { it.copy(client = result.data) }
                    }
                }
            }

            // Returning here ends only this block. The client child launched above still
            // completes, because the job waits for its children.
            if (!canViewJournal || order.id.startsWith("local_")) {
                return@launch
            }
            _state.update { it.copy(isJournalLoading = true, journalError = null) }
            when (val result = actionLogRepository.getAllActions(orderId = order.id)) {
                is ApiResult.Success -> _state.update {
                    it.copy(isJournalLoading = false, journal = result.data)
                }

                is ApiResult.Error -> _state.update {
                    it.copy(isJournalLoading = false, journalError = result.message)
                }
            }
        }
        detailsJob = job
    }

    // ── Part write-off / return (admin) ─────────────────────────────────────

    fun adminPartAction(
        type: OrderActionType,
        partId: String,
        partName: String,
        quantity: Int,
        comment: String? = null
    ) {
        // A new action is refused while another action is in flight, if the user is not an admin,
        // or if the order is not a synced order in progress.
        if (actionJob?.isActive == true || !canManageParts) return
        // Until the user retries or dismisses the unconfirmed action, it blocks new ones, so its
        // operation id cannot be lost.
        if (_state.value.unconfirmedPartAction != null) return // a prior write-off is unresolved
        if (type != OrderActionType.WRITE_OFF && type != OrderActionType.RETURN) return
        if (quantity <= 0) return
        if (type == OrderActionType.RETURN && comment.isNullOrBlank()) return
        val order = _state.value.order ?: return
        val orderId = order.id ?: return
        send(
            PartAction(
                operationId = UUID.randomUUID().toString(),
                orderId = orderId,
                type = type,
                partId = partId,
                partName = partName,
                quantity = quantity,
                comment = comment?.trim()
            )
        )
    }

    /** Resends the exact pending action — same operationId, same payload — after a lost response. */
    fun retryPartAction() {
        if (actionJob?.isActive == true) return // an action is already in flight
        _state.value.unconfirmedPartAction?.let(::send)
    }

    fun dismissPartAction() {
        if (actionJob?.isActive == true) return // an action is still in flight
        storePartAction(null)
        _state.update { it.copy(unconfirmedPartAction = null) }
    }

    /**
     * Both new actions and retries pass through here. A retry reuses the stored PartAction, so the
     * server sees the same operationId and payload again.
     */
    private fun send(action: PartAction) {
        // Key and payload are fixed before the POST; only a server verdict releases them.
        storePartAction(action)
        _state.update { it.copy(isActionLoading = true) }
        val job = viewModelScope.launch {
            val result = ordersRepository.processAction(
                orderId = action.orderId,
                operationId = action.operationId,
                actionType = action.type.apiName,
                comment = action.comment,
                partId = action.partId,
                quantity = action.quantity
            )
            // A network error, or a code such as 500 or 502, leaves the outcome unknown, so the
            // action stays unresolved. A success, or a code like 409 or 422, settles it, and the
            // stored action is cleared.
            val unresolved = result is ApiResult.Error && (result.isNetworkError || result.code !in REFUSAL_CODES)
            if (!unresolved) storePartAction(null)
            val message = when {
                result is ApiResult.Success -> action.description
                unresolved -> "Ответ сервера не получен. Проверьте список в заказе"
                else -> (result as ApiResult.Error).message
            }
            // unresolved keeps the key alive for idempotent replay (incl. 5xx).
            _state.update {
                // unconfirmedPartAction is set only when the outcome is unresolved. Otherwise it
                // is cleared along with isActionLoading.
                it.copy(
                    isActionLoading = false,
                    actionMessage = message,
                    unconfirmedPartAction = action.takeIf { unresolved }
                )
            }
            // The order is reloaded after every outcome, so the part list shows what the server
            // actually holds.
            load()
        }
        actionJob = job
    }

    // Stored as a flat string list; an empty last item means there is no comment.
    private fun storePartAction(action: PartAction?) {
        // Passing null stores null under the key, which makes restorePartAction return null. Field
        // positions must match the indices read in restorePartAction.
        savedStateHandle[KEY_PART_ACTION] = action?.let {
            arrayListOf(
                it.operationId, it.orderId, it.type.name, it.partId, it.partName,
                it.quantity.toString(), it.comment.orEmpty()
            )
        }
    }

    /**
     * A write-off whose comment trims to "" is stored as "" and restored as null, the same as no
     * comment.
     */
    private fun restorePartAction(): PartAction? {
        val fields = savedStateHandle.get<ArrayList<String>>(KEY_PART_ACTION) ?: return null
        return PartAction(
            operationId = fields[0],
            orderId = fields[1],
            type = OrderActionType.valueOf(fields[2]),
            partId = fields[3],
            partName = fields[4],
            quantity = fields[5].toInt(),
            comment = fields[6].ifEmpty { null }
        )
    }

    /** Performs a stage action via the sync queue. */
    fun performAction(
        actionType: OrderActionType,
        comment: String? = null,
        partId: String? = null,
        quantity: Int? = null
    ) {
        // Stage actions share actionJob with part actions, so a stage action cannot start while a
        // part POST is running.
        if (actionJob?.isActive == true) return
        if (!canPerformActions) return
        // Prefer the id of the loaded order; fall back to the navigation argument.
        val targetOrderId = _state.value.order?.id ?: orderId
        // The server does not yet know an order with a "local_" id, so the action is refused with
        // a message.
        if (targetOrderId.startsWith("local_")) {
            _state.update { it.copy(actionMessage = "Сначала синхронизируйте заказ") }
            return
        }

        actionJob = viewModelScope.launch {
            _state.update {
                it.copy(isActionLoading = true, error = null, showActionSheet = false)
            }
            // Optional fields are added to the payload only when given, so absent values are left
            // out rather than sent as null.
            val payload = buildMap<String, Any> {
                put("action_type", actionType.apiName)
                put("order_id", targetOrderId)
                comment?.let { put("comment", it) }
                partId?.let { put("part_id", it) }
                quantity?.let { put("quantity", it) }
            }

            // The operation is queued locally before any network attempt, and a one-time sync is
            // scheduled. If the push below fails, background sync still delivers it.
            val opId = syncRepository.saveOperation(actionType.apiName, payload, targetOrderId)
            syncScheduler.scheduleOneTime()

            // Order as it was before the optimistic overlay, restored if the server rejects the action.
            val previousOrder = _state.value.order
            // The overlay derives the expected status and stage from the action name, so the
            // screen changes before the server confirms.
            previousOrder?.let { order ->
                val newStatus = OrderActionOverlay.status(order.status, actionType.apiName)
                val newStage = OrderActionOverlay.stage(order.workStage, actionType.apiName)
                _state.update { it.copy(order = order.copy(status = newStatus, workStage = newStage)) }
            }

            // The queued operation is pushed immediately, and each possible outcome is handled
            // below.
            when (val outcome = syncRepository.pushOperation(opId)) {
                SyncRepository.OperationOutcome.Confirmed -> {
                    _state.update {
                        it.copy(
                            isActionLoading = false,
                            actionMessage = "${actionType.emoji} ${actionType.label}"
                        )
                    }
                    // After confirmation, a reload replaces the optimistic values with the
                    // server's data.
                    load()
                }

                // A pending operation keeps the optimistic overlay and skips the reload, since the
                // server has not applied it yet.
                SyncRepository.OperationOutcome.Pending -> _state.update {
                    it.copy(isActionLoading = false, actionMessage = "Действие сохранено. Ожидает синхронизации.")
                }

                is SyncRepository.OperationOutcome.Rejected -> {
                    _state.update {
                        // A rejection restores the order as it was before the overlay and shows
                        // the server's reason, and a reload follows.
                        it.copy(order = previousOrder, isActionLoading = false, actionMessage = outcome.reason)
                    }
                    load()
                }
            }
        }

    }

    /**
     * These set single UI flags and leave the rest of the state as it is.
     */
    fun openActionSheet() = _state.update { it.copy(showActionSheet = true) }
    fun closeActionSheet() = _state.update { it.copy(showActionSheet = false) }
    fun clearActionMessage() = _state.update { it.copy(actionMessage = null) }

    private companion object {
        /**
         * Key under which the unresolved part action is kept in SavedStateHandle.
         */
        const val KEY_PART_ACTION = "order_part_action"

        // Server verdicts that definitively reject a part action.
        val REFUSAL_CODES = setOf(400, 403, 404, 409, 422)
    }

    /**
     * Returns UNKNOWN when no order is loaded. Otherwise the raw status string is mapped to
     * OrderStatus.
     */
    fun getStatus(): OrderStatus = _state.value.order
        ?.let { OrderStatus.fromString(it.status) }
        ?: OrderStatus.UNKNOWN

    /**
     * Same as getStatus, but for the work stage: UNKNOWN when no order is loaded.
     */
    fun getStage(): WorkStage = _state.value.order
        ?.let { WorkStage.fromString(it.workStage) }
        ?: WorkStage.UNKNOWN
}
