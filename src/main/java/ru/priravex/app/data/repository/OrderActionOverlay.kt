/*
 * Derives the status and stage an order shows after an action, keeping the current value for any
 * action type not listed.
 */
package ru.priravex.app.data.repository

internal object OrderActionOverlay {
	fun status(
		current: String,
		actionType: String,
	): String = when (actionType) {
		"take_to_work", "resume" -> "IN_PROGRESS"
		"pause" -> "PAUSED"
		"complete" -> "COMPLETED"
		else -> current
	}

	/**
	 * Stage changes separately from status, so "complete" sets status COMPLETED and leaves stage
	 * as it was.
	 */
	fun stage(
		current: String,
		actionType: String,
	): String = when (actionType) {
		"start_diagnostics" -> "DIAGNOSTICS"
		"diagnostics_completed" -> "REPAIR"
		else -> current
	}
}
