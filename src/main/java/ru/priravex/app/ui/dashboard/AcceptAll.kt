/*
 * Leaves filtering to status alone: both date strings are ignored, so every request matches.
 */
package ru.priravex.app.ui.dashboard

/** Тривиальный предикат «любая заявка подходит». */
internal object AcceptAll : (String, String) -> Boolean {
    override fun invoke(created: String, completedAt: String) = true
}
