/*
 * A push of queued operations that failed as a whole. SyncRepository's callers catch it and
 * report the operations as still pending (retry later) instead of failing.
 */
package ru.priravex.app.data.repository

class SyncPushFailedException(message: String, cause: Throwable? = null) : Exception(message, cause)
