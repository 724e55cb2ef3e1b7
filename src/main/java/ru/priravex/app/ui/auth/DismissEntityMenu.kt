/*
 * Builds a callback that closes the entity menu by setting the shared expanded state to false.
 */
package ru.priravex.app.ui.auth

import androidx.compose.runtime.MutableState

fun dismissEntityMenu(entityExpanded: MutableState<Boolean>): () -> Unit = { entityExpanded.value = false }
