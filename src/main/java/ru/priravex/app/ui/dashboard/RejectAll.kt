/*
 * Single-argument predicate that ignores its input and always answers false.
 */
package ru.priravex.app.ui.dashboard

/** Предикат по умолчанию: ни одна заявка не подходит. */
internal object RejectAll : (String) -> Boolean {
    override fun invoke(created: String) = false
}
