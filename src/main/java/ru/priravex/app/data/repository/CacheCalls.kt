/*
 * Makes a failed cache access return null, the same result as a cache miss.
 */
package ru.priravex.app.data.repository

import android.util.Log

import java.util.concurrent.CancellationException

/**
 * При любом сбое доступа к кэшу считаем кэш пустым и возвращаем null.
 * Отмена корутины пробрасывается дальше.
 */
internal suspend fun <T> runCatchingCache(block: suspend () -> T?): T? =
	try {
		block()
	} catch (error: CancellationException) {
		// Rethrown so that cancelling the coroutine stops it rather than being logged and turned
		// into null.
		throw error
	} catch (error: Exception) {
		// Only Exception subclasses reach here, while Errors still propagate.
		Log.e("LocalCache", "Cache access failed", error)
		null
	}
