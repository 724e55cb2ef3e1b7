/*
 * Module-internal tag strings for the pause dialog's elements.
 */
package ru.priravex.app.ui.orders.detail

internal object PauseDialogTags {
    const val DIALOG = "pause_dialog"
    const val TITLE = "pause_dialog_title"
    /**
     * A reason's tag is this prefix followed by a per-reason suffix.
     */
    const val REASON_PREFIX = "pause_dialog_reason_"
    const val COMMENT_FIELD = "pause_dialog_comment"
    const val CONFIRM_BTN = "pause_dialog_confirm"
    const val CANCEL_BTN = "pause_dialog_cancel"
}
