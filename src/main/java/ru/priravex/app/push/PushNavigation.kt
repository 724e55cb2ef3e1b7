/*
 * Keeps at most one pending push target as a StateFlow. publish always adds a fresh nonce, so an
 * identical repeat still counts as a new value. clear drops the target unconditionally.
 */
package ru.priravex.app.push

import java.util.UUID

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object PushNavigation {
    data class Target(
        val session: String,
        val chat: String,
        val kind: String = "messenger",
        val status: String? = null,
        val orderId: String? = null,
        val nonce: String = UUID.randomUUID().toString(),
    )
    private val _target = MutableStateFlow<Target?>(null)
    val target: StateFlow<Target?> = _target.asStateFlow()

    fun publish(session: String, chat: String, kind: String = "messenger", status: String? = null, orderId: String? = null) {
        _target.value = Target(session, chat, kind, status, orderId)
    }
    fun clear() {
        _target.value = null
    }
    fun consume(target: Target) {
        // The value is cleared only if it is still this target, so a newer one published meanwhile
        // is kept.
        _target.compareAndSet(target, null)
    }
}
