/*
 * Supplies the current wall-clock time in milliseconds as a callable function value.
 */
package ru.priravex.app.ui.dashboard

/** Источник текущего времени в миллисекундах. */
internal object CurrentTimeMillis : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
