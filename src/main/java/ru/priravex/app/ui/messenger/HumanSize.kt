/*
 * Formats a byte count for attachment labels: 512 gives "512 Б", 1536 gives "1,5 КБ" and
 * 5 242 880 gives "5,0 МБ".
 */
package ru.priravex.app.ui.messenger

import java.util.Locale

internal fun humanSize(bytes: Long): String = when {
    bytes < 1024 -> "$bytes Б"
    bytes < 1024 * 1024 -> String.format(Locale("ru"), "%.1f КБ", bytes / 1024.0)
    else -> String.format(Locale("ru"), "%.1f МБ", bytes / (1024.0 * 1024))
}
