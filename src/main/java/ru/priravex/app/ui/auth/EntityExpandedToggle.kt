package ru.priravex.app.ui.auth

import androidx.compose.runtime.MutableState

// The passed value is ignored; the menu state is simply flipped.
fun entityExpandedToggle(entityExpanded: MutableState<Boolean>): (Boolean) -> Unit = { entityExpanded.value = !entityExpanded.value }
