/*
 * Ignores its argument and returns null, so every sort chip gets the same content type.
 */
package ru.priravex.app.ui.stock

internal val SortNullContentType: (Any?) -> Any? = { null }
