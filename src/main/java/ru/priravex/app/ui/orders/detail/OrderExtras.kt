package ru.priravex.app.ui.orders.detail

/**
 * Состояние экрана заказа, флаги доступа и колбэки для дополнительных секций.
 */
class OrderExtras(
    val state: OrderDetailUiState,
    val isAdmin: Boolean,
    val canViewJournal: Boolean,
    val canManageParts: Boolean,
    val onOpenClient: (String) -> Unit,
    val onOpenCar: (String) -> Unit,
    val onWriteOff: () -> Unit,
    val onReturn: () -> Unit,
    val onRetry: () -> Unit,
    val onDismissUnconfirmed: () -> Unit
)
