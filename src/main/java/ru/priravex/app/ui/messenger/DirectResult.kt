/*
 * Reply to direct and group chat creation; the caller reads only the new chat's id.
 */
package ru.priravex.app.ui.messenger

data class DirectResult(val id: String)
