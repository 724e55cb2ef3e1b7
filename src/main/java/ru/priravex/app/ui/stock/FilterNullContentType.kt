/*
 * Ignores its argument and returns null, so every filter chip gets the same content type.
 */
package ru.priravex.app.ui.stock

internal val FilterNullContentType: (Any?) -> Any? = { null }
